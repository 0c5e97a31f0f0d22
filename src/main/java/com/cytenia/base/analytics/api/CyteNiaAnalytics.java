/*
 * Single shared facade through which the game reports analytics. Each public method first writes
 * its arguments to the debug log. It then rejects empty names or negative counters with an error
 * log and an early return. Otherwise it forwards the call to AnalyticsManager, or to ZeusOSSDK for
 * the user id, the attributed source and ad LTV. The only state is the lazily created instance,
 * and overloads without a level type pass null as that type to the same AnalyticsManager method.
 */
package com.cytenia.base.analytics.api;

import android.os.Bundle;
import android.text.TextUtils;

import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.AnalyticsManager;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.common.utils.LogUtils;

public class CyteNiaAnalytics {

    private static final String TAG = CyteNiaAnalytics.class.getName();

    /**
     * Created on the first getInstance call and not replaced afterwards.
     */
    private static CyteNiaAnalytics sInstance = null;

    private static final Object LOCK = new Object();

    private CyteNiaAnalytics() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the LOCK
     * block, stops two threads that both saw null from each building an instance.
     */
    public static CyteNiaAnalytics getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CyteNiaAnalytics();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取userId
     */
    public String getUserId() {
        LogUtils.d(TAG, "[getUserId]");
        return ZeusOSSDK.getInstance().getUserId();
    }

    /**
     * 获取归因的推广渠道
     */
    public String getUserSource() {
        LogUtils.d(TAG, "[getUserSource]");
        return ZeusOSSDK.getInstance().getUserSource();
    }

    /**
     * 自定义事件打点
     */
    public void logCustomEvent(String eventName) {
        // Forwards a null bundle, so the event is sent with no parameters; the empty-name check in
        // the two-argument form still applies.
        logCustomEvent(eventName, null);
    }

    /**
     * 自定义事件打点
     */
    public void logCustomEvent(String eventName, Bundle bundle) {
        // Events with a null or empty name are dropped here and never reach AnalyticsManager.
        if (TextUtils.isEmpty(eventName)) {
            LogUtils.e(TAG, "logCustomEevent error: eventName is null");
            return;
        }

        // Builds one debug line from every bundle entry, e.g. eventName shop with key item set to
        // sword ends in "eventName = shop item => sword;".
        String log = "[logCustomEevent] eventName = " + eventName;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                log = log + " " + key + " => " + bundle.get(key) + ";";
            }
        }
        LogUtils.d(TAG, log);

        // The bundle goes on unchanged, and may be null.
        AnalyticsManager.getInstance().logEvent(eventName, bundle);
    }

    /**
     * 新手引导埋点
     *
     * @param guideStep：第几步引导
     */
    public void onGuideClick(int guideStep) {
        LogUtils.d(TAG, "[onGuideClick] " + guideStep);
        // Only negative steps are rejected, so step 0 passes; the value is already in the debug
        // log even when it is rejected.
        if (guideStep < 0) {
            LogUtils.e(TAG, "guideStep value error");
            return;
        }
        AnalyticsManager.getInstance().logGuideClick(guideStep);
    }

    /**
     * 关卡进入埋点方法
     */
    public void onLevelEnter(String levelId) {

        LogUtils.d(TAG, "[onLevelEnter] levelId = " + levelId);
        if (TextUtils.isEmpty(levelId)) {
            LogUtils.e(TAG, "onLevelEnter error: levelId is null");
            return;
        }

        // Only levelId is checked, and the level type is sent as null for this overload.
        AnalyticsManager.getInstance().logLevelEnter(null, levelId);
    }

    /**
     * 关卡进入埋点方法
     *
     * @param levelType 关卡类型
     */
    public void onLevelEnter(String levelType, String levelId) {

        LogUtils.d(TAG, "[onLevelEnter] levelType = " + levelType + "; levelId = " + levelId);
        if (TextUtils.isEmpty(levelId)) {
            LogUtils.e(TAG, "onLevelEnter error: levelId is null");
            return;
        }

        // levelType is not checked here and may be null or empty when it reaches logLevelEnter.
        AnalyticsManager.getInstance().logLevelEnter(levelType, levelId);
    }

    /**
     * 关卡失败埋点
     */
    public void onLevelFailed(String levelId, int useTime) {

        LogUtils.d(TAG, "[onLevelFailed] levelId = " + levelId);
        if (TextUtils.isEmpty(levelId)) {
            LogUtils.e(TAG, "onLevelFailed error: levelId is null");
            return;
        }

        // useTime is forwarded without any range check, so zero or negative times pass.
        AnalyticsManager.getInstance().logLevelFailed(null, levelId, useTime);
    }

    /**
     * 关卡失败埋点
     */
    public void onLevelFailed(String type, String levelId, int useTime) {
        LogUtils.d(TAG, "[onLevelFailed] levelType = " + type + "; levelId = " + levelId);

        if (TextUtils.isEmpty(levelId)) {
            LogUtils.e(TAG, "onLevelFailed error: levelId is null");
            return;
        }

        AnalyticsManager.getInstance().logLevelFailed(type, levelId, useTime);
    }

    /**
     * 关卡胜利
     */
    public void onLevelWin(String levelId, int useTime) {

        LogUtils.d(TAG, "[onLevelWin] levelId = " + levelId);
        if (TextUtils.isEmpty(levelId)) {
            LogUtils.e(TAG, "onLevelWin error: levelId is null");
            return;
        }

        // As with failures, only levelId is checked; the type is null here and useTime is
        // unchecked.
        AnalyticsManager.getInstance().logLevelWin(null, levelId, useTime);
    }

    /**
     * 关卡胜利
     *
     * @param type    关卡类型
     */
    public void onLevelWin(String type, String levelId, int useTime) {

        LogUtils.d(TAG, "[onLevelWin] levelType = " + type + "; levelId = " + levelId);
        if (TextUtils.isEmpty(levelId)) {
            LogUtils.e(TAG, "onLevelWin error: levelId is null");
            return;
        }

        AnalyticsManager.getInstance().logLevelWin(type, levelId, useTime);
    }

    /**
     * 解锁阶段
     */
    public void onUnlockStage(String stageId) {
        LogUtils.d(TAG, "[onUnlockStage] stageId = " + stageId);
       // A null or empty stageId is dropped with an error log.
       if (TextUtils.isEmpty(stageId)) {
            LogUtils.e(TAG, "onUnlockStage error: stageId is null");
            return;
        }

        AnalyticsManager.getInstance().logUnlockStage(stageId);
    }

    /**
     * 提升用户等级
     */
    public void onUserLv(int lv) {
        LogUtils.d(TAG, "[onUserLv] lv = " + lv);
        // Level 0 is accepted; only negative levels are dropped.
        if (lv < 0) {
            LogUtils.e(TAG, "lv value error");
            return;
        }
        AnalyticsManager.getInstance().logUserLevel(lv);
    }

    /**
     * 道具消耗 countStart是道具开始数量， count是消耗数量
     */
    public void propsConsume(String propName, String reason, int count, int countStart) {
        LogUtils.d(TAG, "[propsConsume] propName = " + propName + "; reason = " + reason + "; amount = " + count + "; currentNum = " + countStart);

        // Only the two names are required; count and countStart go on unchecked, e.g. count -3
        // with countStart 0 still reaches logPropsConsume.
        if (TextUtils.isEmpty(propName) || TextUtils.isEmpty(reason)) {
            LogUtils.e(TAG, "propsConsume error: propName or reason is null");
            return;
        }

        AnalyticsManager.getInstance().logPropsConsume(propName, reason, count, countStart);
    }

    /**
     * 获取道具 countStart是道具开始数量， count是获取数量
     */
    public void propsObtain(String propName, String reason, int count, int countStart) {
        LogUtils.d(TAG, "[propsObtain] propName = " + propName + "; reason = " + reason + "; amount = " + count + "; currentNum = " + countStart);
        // Same rule as propsConsume: both names must be non-empty and the two numbers are not
        // checked.
        if (TextUtils.isEmpty(propName) || TextUtils.isEmpty(reason)) {
            LogUtils.e(TAG, "propsObtain error: propName or reason is null");
            return;
        }

        AnalyticsManager.getInstance().logPropsObtain(propName, reason, count, countStart);
    }

    /**
     * 上报广告收益到 Adjust
     *
     * @param revenue           广告收益
     * @param currency          货币类型
     * @param adPlatform        AdPlatform.ADMOB / AdPlatform.MAX
     */
    public void reportAdRevenueToAdjust(double revenue, String currency, AdPlatform adPlatform) {
        // adPlatform must be non-null, because its value is read for this log line before any
        // check.
        LogUtils.d(TAG, "report ad revenue to adjust revenue = " + revenue + "; platform = " + adPlatform.getValue());

        // Zero or negative revenue is dropped silently, with no error log, unlike the other
        // reporters; currency is not checked at all.
        if (revenue <= 0) {
            return;
        }

        AnalyticsManager.getInstance().reportAdRevenue(revenue, currency, adPlatform);
    }

    /**
     * 保存广告LTV值
     */
    public void saveAdsLTV(long adsRevenue) {
        LogUtils.d(TAG, "[saveAdsLTV]" + adsRevenue);
        // Only positive amounts are saved; 0 and negative values are ignored without an error log.
        if (adsRevenue > 0) {
            ZeusOSSDK.getInstance().saveAdsLTV(adsRevenue);
        }
    }

    public void setDefaultParams(Bundle bundle) {
        LogUtils.d(TAG, "[setDefaultParams] bundle = " + bundle);
        // Null is rejected, but an empty bundle passes through to setUserProperties.
        if (bundle == null) {
            LogUtils.e(TAG, "setDefaultParams error bundle is null");
            return;
        }
        AnalyticsManager.getInstance().setUserProperties(bundle);
    }

    public void setUserProperty(String key, String value) {
        LogUtils.d(TAG, "[setUserProperty] key = " + key + "; value = " + value);
        // Both must be non-empty, so a property cannot be set to an empty string through this
        // method.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            LogUtils.e(TAG, "setUserProperty error key or value");
            return;
        }
        AnalyticsManager.getInstance().setUserProperty(key, value);
    }
}
