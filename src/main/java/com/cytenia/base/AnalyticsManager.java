/*
 * Sends game analytics to Adjust and Firebase and keeps a local SQLite cache of the user profile
 * and of per-level progress. init must run first: it opens CacheDatabase, gets the Firebase and
 * Adjust trackers, and calls initUser, which runs again each time Adjust reports a non-null
 * attribution. Most log methods pass the event name through trackAdjustEvent, which forwards only
 * configured and permitted events, then log to Firebase, often after pushing values such as
 * level_id or login_dayCount as default event parameters. Level methods keep a small state machine
 * on cached LevelRecord rows: enter sets state 0, and win (1) or failed (-1) are accepted only
 * from state 0.
 */
package com.cytenia.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytenia.base.analytics.taichi.TaichiReportManager;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.DateUtils;
import com.cytenia.base.common.utils.LogUtils;

/**
 * Singleton whose fields stay null until init runs; every reporting method shares them, so
 * database work is skipped while cacheDatabase is null.
 */
public class AnalyticsManager {
    private static final String TAG = AnalyticsManager.class.getName();

    private static AnalyticsManager instance;
    private static final Object LOCK = new Object();
    private AdjustTracker adjustManager;
    private FirebaseAnalyticsManager firebaseTracker;
    private CacheDatabase cacheDatabase;
    private Context context;
    private String userId; // 用户ID，缓存中没有时使用adid

    /**
     * Double-checked locking: the outer null test avoids taking LOCK once the instance exists, and
     * the inner test stops two threads that both saw null from each building one.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private AnalyticsManager() {

    }

    /**
     * 初始化用户数据:
     * 优先从缓存读取userId，没有时使用adjust的adid
     * 上报userId和付费用户属性给firebase
     * 本地缓存用户信息（创建时间、版本、登录天数），并将登录天数设为firebase默认事件参数
     */
    private void initUser() {
        // The work runs inside a Runnable handed to ZeusOSSDK.post, so userId, the Firebase user
        // id and the cached profile are updated whenever that Runnable runs, not necessarily
        // before initUser returns.
        ZeusOSSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Id order is the cached "userId" first, then the Adjust adid; if both are empty
                // the run stops here and writes no Firebase id, profile row or login count, and
                // the next attribution callback tries again.
                userId = ZeusCache.getInstance().getString("userId");
                if (TextUtils.isEmpty(userId)) {
                    userId = adjustManager.getAdid();
                }
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                // Saving the id back means later runs read it from the cache even if the adid
                // changes.
                ZeusCache.getInstance().saveString("userId", userId);
                LogUtils.d(TAG, "userId = " + userId);
                firebaseTracker.setUserId(userId);
                int payCount = ZeusOSSDK.getInstance().getPayCount();
                // isPayUser is the string "true" only when the pay count is above zero, e.g. 0
                // gives "false".
                FirebaseAnalyticsManager.getInstance(context).setUserProperty("isPayUser", payCount > 0 ? "true" : "false");

                if (cacheDatabase != null) {
                    int versionCode = ZeusOSSDK.getInstance().getAppVersionCode();
                    String versionName = ZeusOSSDK.getInstance().getAppVersionName();
                    long timestamp = DateUtils.getStandardTime();
                    // A non-positive standard time falls back to the device clock so the stored
                    // creation time and login timestamp are never zero or negative from this
                    // source.
                    if (timestamp <= 0) {
                        timestamp = System.currentTimeMillis();
                    }

                    UserProfile userProfileRecord = cacheDatabase.queryUserInfo();
                    // First run: a fresh profile starts with login day 1 and zeroed recharge, ad
                    // LTV and level counters, stamped with the current time.
                    if (userProfileRecord == null) {
                        userProfileRecord = new UserProfile();
                        userProfileRecord.setUserCreateTime(timestamp);
                        userProfileRecord.setTimestamp(timestamp);
                        userProfileRecord.setAppVersionCode(versionCode);
                        userProfileRecord.setAppVersionName(versionName);
                        String newUserId = "";
                        if (!TextUtils.isEmpty(userId)) {
                            newUserId = userId;
                        }
                        userProfileRecord.setUserId(newUserId);
                        userProfileRecord.setTotalRechargeCount(0);
                        userProfileRecord.setAdsLtv(0);
                        userProfileRecord.setLevelCount(0);
                        userProfileRecord.setLoginDayCount(1);
                        cacheDatabase.insertUserInfo(userProfileRecord);
                    } else {
                        userProfileRecord.setUserId(userId);
                        // Rows inserted by the attribution, level-win or user-level paths carry no
                        // creation time, so it is filled the first time initUser finds it at 0.
                        if (userProfileRecord.getUserCreateTime() == 0) {
                            userProfileRecord.setUserCreateTime(timestamp);
                        }
                        long code = userProfileRecord.getAppVersionCode();

                        userProfileRecord.setAppVersionCode(versionCode);
                        userProfileRecord.setAppVersionName(versionName);
                        // The +1 below uses this local copy read before the fix-up, so a stored 0
                        // becomes 1 whether or not the day changed, while a stored 3 last seen on
                        // an earlier day becomes 4.
                        int loginDayCount = userProfileRecord.getLoginDayCount();
                        if (loginDayCount == 0) {
                            userProfileRecord.setLoginDayCount(1);
                        }
                        LogUtils.d(TAG, "cache login day count = " + loginDayCount);

                        // The comparison must use the previous timestamp, which is why the record
                        // is only restamped afterwards; restamping first would make every run look
                        // like the same day.
                        if (!DateUtils.isSameDay(timestamp, userProfileRecord.getTimestamp())) {
                            LogUtils.d(TAG, " is not sameDay");
                            userProfileRecord.setLoginDayCount(loginDayCount + 1);
                        }
                        userProfileRecord.setTimestamp(timestamp);
                        cacheDatabase.updateUserInfo(userProfileRecord);
                    }

                    // The login day count is stored as a string default parameter so later
                    // Firebase events carry it.
                    Bundle bundle = new Bundle();
                    bundle.putString("login_dayCount", String.valueOf(userProfileRecord.getLoginDayCount()));
                    firebaseTracker.setDefaultEventParameters(bundle);
                }
            }
        });
    }

    /**
     * 广告收益上报adjust
     */
    public void reportAdRevenue(double adRevenue, String currency, AdPlatform adType) {
        // Revenue goes straight to AdjustTracker without the cheat flag or limiter checks that
        // trackAdjustEvent applies.
        AdjustTracker.getInstance().trackAdRevenue(adRevenue, currency, adType);

        // Only for this app key is saveRVCount called on each revenue report; logEvent does the
        // same for another key on ads_RV_show.
        if ("APP_KEY_PLACEHOLDER_1".equals(ZeusOSSDK.getInstance().getAppkey())) {
            LogUtils.d(TAG, "special report");
            ZeusOSSDK.getInstance().saveRVCount();
        }
    }

    /**
     * 新手引导点击事件
     */
    public void logGuideClick(int stepId) {
        trackAdjustEvent("guide_click", null);
        LogUtils.d(TAG, "onGuideClick log to firebase");
        Bundle bundle = new Bundle();
        // step_id travels in this event's own bundle, unlike unlock_stage and level events, which
        // set their ids as default parameters.
        bundle.putInt("step_id", stepId);
        firebaseTracker.logEvent("guide_click", bundle);
    }

    /**
     * 上报Android端adjust事件
     */
    private void trackAdjustEvent(String eventName, Bundle bundle) {
        // All three checks must pass: the event is configured in AdjustEventConfig, the cheat flag
        // is off, and CpeReportLimiter allows it. The && order means the limiter is asked only for
        // configured events when the cheat flag is off. Only the event token is sent.
        boolean isCheat = ZeusOSSDK.getInstance().getCheatFlag();
        if (AdjustEventConfig.hasEvent(eventName) && !isCheat && CpeReportLimiter.getInstance().canReport(eventName)) {
            String eventToken = AdjustEventConfig.getAdjustToken(eventName);
            LogUtils.d(TAG, eventName + "log to adjust" + ", eventToken = " + eventToken);
            AdjustTracker.getInstance().trackEvent(eventToken);
        }
    }

    /**
     * 初始化
     */
    public void init(final Application gameApplication) {
        LogUtils.d(TAG, "[cytenia analytics init] ");
        // The application context is kept so later Firebase calls do not hold an Activity.
        context = gameApplication.getApplicationContext();
        // The database is opened before initUser is called, so the profile work can find it.
        cacheDatabase = new CacheDatabase();
        cacheDatabase.open(gameApplication.getApplicationContext());
        firebaseTracker = FirebaseAnalyticsManager.getInstance(gameApplication.getApplicationContext());
        firebaseTracker.logInstallationToken();

        adjustManager = AdjustTracker.getInstance();
        adjustManager.init(gameApplication, AdjustEventConfig.getAppToken(), new AttributionListener() {
            @Override
            public void onAttributionChanged(AttributionInfo info) {
                // A null attribution is ignored. Otherwise initUser runs again because the adid
                // may only now be available.
                if (info != null) {
                    initUser();
                    String network = info.getNetwork();
                    String campaign = info.getCampaign();
                    String adgroup = info.getAdgroup();
                    String creative = info.getCreative();

                    // Only network and campaign become Firebase user properties; adgroup and
                    // creative appear only in the adjust_conversion event.
                    FirebaseAnalyticsManager.getInstance(gameApplication.getApplicationContext()).setUserProperty("adjust_source_network", network);
                    FirebaseAnalyticsManager.getInstance(gameApplication.getApplicationContext()).setUserProperty("adjust_source_campaign", campaign);

                    Bundle bundle = new Bundle();
                    bundle.putString("network", network);
                    bundle.putString("campaign", campaign);
                    bundle.putString("adgroup", adgroup);
                    bundle.putString("creative", creative);
                    bundle.putString("adjustAdid", adjustManager.getAdid());
                    FirebaseAnalyticsManager.getInstance(gameApplication.getApplicationContext()).logEvent("adjust_conversion", bundle);
                    // An empty network leaves the cached user source untouched. A missing profile
                    // is created holding only the source, and initUser fills the rest later.
                    if (!TextUtils.isEmpty(network) && cacheDatabase != null) {
                        ZeusOSSDK.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                UserProfile userProfileRecord = cacheDatabase.queryUserInfo();
                                if (userProfileRecord == null) {
                                    userProfileRecord = new UserProfile();
                                    userProfileRecord.setUserSource(network);
                                    cacheDatabase.insertUserInfo(userProfileRecord);
                                } else {
                                    userProfileRecord.setUserSource(network);
                                    cacheDatabase.updateUserInfo(userProfileRecord);
                                }
                            }
                        });
                    }
                }
            }
        });
        // Runs right after Adjust init; if neither the cache nor the adid yields an id yet, it
        // gives up and the attribution callback retries.
        initUser();
    }

    /**
     * 设置默认事件参数
     */
    public void setUserProperties(Bundle bundle) {
        // Despite the name, the bundle becomes Firebase default event parameters, not user
        // properties; setUserProperty sets user properties.
        FirebaseAnalyticsManager.getInstance(context).setDefaultEventParameters(bundle);
    }

    /**
     * 解锁关卡
     */
    public void logUnlockStage(String stageId) {
        //上报adjust
        trackAdjustEvent("unlock_stage", null);
        LogUtils.d(TAG, "onUnlockStage log to firebase");
        Bundle bundle = new Bundle();
        bundle.putString("stage_id", stageId);
        // stage_id is set as a default parameter and the event is logged with a null bundle, so
        // the id reaches Firebase through the defaults.
        if (firebaseTracker != null) {
            firebaseTracker.setDefaultEventParameters(bundle);
            firebaseTracker.logEvent("unlock_stage", null);
        }

    }

    /**
     * 事件上报
     */
    public void logEvent(String event, Bundle bundle) {
        //上报adjust
        trackAdjustEvent(event, bundle);

        if (firebaseTracker != null) {
            //上报firebase
            LogUtils.d(TAG, event + " log to firebase");
            // For ads_revenue the caller must pass a bundle; its "value" double, 0.0 if absent, is
            // saved through TaichiReportManager, and adsLTV from LtvTracker is set as a default
            // parameter before the event is logged so the event carries the updated value.
            if (event.equals("ads_revenue")) {
                Bundle adsTypeBundle = new Bundle();
                adsTypeBundle.putDouble("adsLTV", LtvTracker.getAdsLtv());
                firebaseTracker.setDefaultEventParameters(adsTypeBundle);
                TaichiReportManager.getInstance().saveAdsRevenue(bundle.getDouble("value"));
            }
            firebaseTracker.logEvent(event, bundle);

            if ("APP_KEY_PLACEHOLDER_2".equals(ZeusOSSDK.getInstance().getAppkey())) {
                LogUtils.d(TAG, "special report");
                if (event.equals("ads_RV_show")) {
                    ZeusOSSDK.getInstance().saveRVCount();
                }
            }
        }
    }

    /**
     * 上报关卡进入
     */
    public void logLevelEnter(String levelType, String levelId) {
        // Database update and both reports run in the posted Runnable, and only when the cache
        // exists; without it nothing is reported.
        ZeusOSSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (cacheDatabase != null) {
                    // With an empty levelType the lookup matches by level id alone, so the same id
                    // under another type can be picked up.
                    LevelRecord savedRecord = cacheDatabase.queryLevelInfo(levelType, levelId);
                    // A new row starts with win count 0 and state 0 (entered). An existing row
                    // keeps its count and is reset to state 0, which is what lets win or failed be
                    // logged again.
                    if (savedRecord == null) {
                        LevelRecord levelRecord = new LevelRecord();
                        levelRecord.setLevelCount(0);
                        if (levelType != null) {
                            levelRecord.setLevelType(levelType);
                        }
                        levelRecord.setLevelId(levelId);
                        levelRecord.setLevelState(0);
                        levelRecord.setTimestamp(System.currentTimeMillis());
                        cacheDatabase.insertLevelInfo(levelRecord);
                    } else {
                        savedRecord.setLevelId(levelId);
                        savedRecord.setLevelState(0);
                        savedRecord.setTimestamp(System.currentTimeMillis());
                        cacheDatabase.updateLevelInfo(savedRecord);
                    }

                    //上报adjust
                    trackAdjustEvent("level_enter", null);

                    //上报firebase
                    LogUtils.d(TAG, "onLevelEnter log to firebase");
                    // level_id and level_type go in as default parameters and the event itself has
                    // no bundle. With a null levelType only level_id is added.
                    Bundle commonBundle = new Bundle();
                    commonBundle.putString("level_id", levelId);
                    if (levelType != null) {
                        commonBundle.putString("level_type", levelType);
                    }
                    firebaseTracker.setDefaultEventParameters(commonBundle);
                    firebaseTracker.logEvent("level_enter", null);
                }
            }
        });
    }

    /**
     * 关卡失败
     */
    public void logLevelFailed(String levelType, String levelId, int useTime) {
        ZeusOSSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (cacheDatabase != null) {
                    LevelRecord levelRecord = cacheDatabase.queryLevelInfo(levelType, levelId);
                    // Accepted only from state 0. A second failure without a new enter finds state
                    // -1 and is rejected, and nothing is reported.
                    if (levelRecord == null || levelRecord.getLevelState() != 0) {
                        LogUtils.e(TAG, "log onLevelFailed error:must call level enter first");
                    } else {
                        // A failure changes only the state; neither the level nor the user win
                        // count moves.
                        levelRecord.setLevelState(-1);
                        cacheDatabase.updateLevelInfo(levelRecord);
                        //上报adjust
                        trackAdjustEvent("level_failed", null);

                        //上报firebase
                        Bundle bundle = new Bundle();
                        bundle.putInt("level_useTime", useTime);
                        firebaseTracker.logEvent("level_failed", bundle);
                    }
                }
            }
        });
    }

    /**
     * 上报道具消耗
     */
    public void logPropsConsume(String propId, String reason, int num, int curNum) {
        //上报adjust
        trackAdjustEvent("prop_consume", null);

        //上报firebase
        LogUtils.d(TAG, "propsConsume log to firebase");
        Bundle bundle = new Bundle();
        bundle.putString("prop_id", propId);
        bundle.putString("reason", reason);
        bundle.putInt("amount", num);
        bundle.putInt("currentNum", curNum);

        if (firebaseTracker != null) {
            firebaseTracker.logEvent("prop_consume", bundle);
        }
    }

    public void logUserLevel(final int lv) {
        ZeusOSSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (cacheDatabase != null) {
                    // curLv stays 0 when no profile exists, so any lv above 0 counts as a rise and
                    // the new row stores it.
                    int curLv = 0;
                    UserProfile userProfileRecord = cacheDatabase.queryUserInfo();
                    if (userProfileRecord != null) {
                        curLv = userProfileRecord.getUserLv();
                        if (curLv < lv) {
                            userProfileRecord.setUserLv(lv);
                            cacheDatabase.updateUserInfo(userProfileRecord);
                        }
                    } else {
                        userProfileRecord = new UserProfile();
                        userProfileRecord.setUserLv(lv);
                        cacheDatabase.insertUserInfo(userProfileRecord);
                    }
                    // Reports only on an increase: stored 5 with lv 7 updates and reports, while
                    // lv 5 or lower logs "lv error" and reports nothing.
                    if (curLv < lv) {
                        //上报adjust
                        trackAdjustEvent("user_lv_up", null);

                        //上报firebase
                        LogUtils.d(TAG, "onUserLv log to firebase");
                        Bundle userLvBundle = new Bundle();
                        // The new level is pushed as a string default parameter before the event,
                        // which itself has no bundle.
                        userLvBundle.putString("userLv", String.valueOf(lv));
                        firebaseTracker.setDefaultEventParameters(userLvBundle);
                        firebaseTracker.logEvent("user_lv_up", null);
                    } else {
                        LogUtils.e(TAG, "lv error");
                    }
                }
            }
        });

    }

    public void setUserProperty(String key, String value) {
        FirebaseAnalyticsManager.getInstance(context).setUserProperty(key, value);
    }

    /**
     * 上报关卡胜利
     */
    public void logLevelWin(String levelType, String levelId, int useTime) {
        ZeusOSSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (cacheDatabase != null) {
                    LevelRecord levelRecord = cacheDatabase.queryLevelInfo(levelType, levelId);
                    // Same guard as failure: a win needs a row in state 0 set by logLevelEnter.
                    if (levelRecord == null || levelRecord.getLevelState() != 0) {
                        LogUtils.e(TAG, "log onLevelWin error:must call level enter first");
                    } else {
                        // The state is changed here in memory and written together with the win
                        // count and type below.
                        levelRecord.setLevelState(1);

                        // The profile's level_count is the total of wins across all levels, while
                        // the level row counts wins of this level only; e.g. profile 4 and row 1
                        // become 5 and 2, and level_count "5" is sent.
                        UserProfile userRecord = cacheDatabase.queryUserInfo();
                        if (userRecord != null) {
                            int levelCount = userRecord.getLevelCount();
                            LogUtils.d(TAG, "cache level count = " + levelCount);
                            userRecord.setLevelCount(levelCount + 1);
                            cacheDatabase.updateUserInfo(userRecord);
                        } else {
                            userRecord = new UserProfile();
                            userRecord.setLevelCount(1);
                            cacheDatabase.insertUserInfo(userRecord);
                        }
                        levelRecord.setLevelCount(levelRecord.getLevelCount() + 1);
                        if (levelType != null) {
                            levelRecord.setLevelType(levelType);
                        }
                        cacheDatabase.updateLevelInfo(levelRecord);

                        Bundle bundle = new Bundle();
                        bundle.putString("level_count", String.valueOf(userRecord.getLevelCount()));
                        firebaseTracker.setDefaultEventParameters(bundle);

                        Bundle winBundle = new Bundle();
                        winBundle.putInt("level_useTime", useTime);
                        firebaseTracker.logEvent("level_win", winBundle);

                        //上报adjust
                        trackAdjustEvent("level_win", null);
                    }
                }
            }
        });
    }

    /**
     * 上报道具获得
     */
    public void logPropsObtain(String propId, String reason, int num, int curNum) {
        //上报adjust
        trackAdjustEvent("prop_obtain", null);

        //上报firebase
        LogUtils.d(TAG, "propsObtain log to firebase");
        Bundle bundle = new Bundle();
        bundle.putString("prop_id", propId);
        bundle.putString("reason", reason);
        bundle.putInt("amount", num);
        bundle.putInt("currentNum", curNum);

        if (firebaseTracker != null) {
            firebaseTracker.logEvent("prop_obtain", bundle);
        }

    }

    /**
     * get userId with adid
     */
    public String getUserId() {
        // Null until initUser's Runnable has found an id.
        return userId;
    }

    /**
     * 查询用户信息缓存表内容
     */
    public UserProfile getUserRecord() {
        // Null before init or when the profile table has no rows.
        if (cacheDatabase != null) {
            return cacheDatabase.queryUserInfo();
        } else {
            return null;
        }
    }
}
