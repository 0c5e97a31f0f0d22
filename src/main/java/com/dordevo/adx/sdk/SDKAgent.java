/*
 * Static entry point through which a game reaches ads, offer walls, tasks, analytics and remote
 * settings. Most methods log the call and its arguments through LogUtil, then forward to one or
 * more agents and return their result unchanged. The host activity must call onCreate, onResume,
 * onPause and onDestroy from its matching lifecycle callbacks. onCreate registers a CoreAgent init
 * callback that loads each agent's data from AppHolder.application. Several setters write the same
 * value to both SelfAgent and TaskAgent, and the three analytics setters reach DataAgent only once
 * the application is held.
 */
package com.dordevo.adx.sdk;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.adboost.SelfAgent;
import com.dordevo.adx.sdk.adboost.model.NativeAdData;
import com.dordevo.adx.sdk.ads.model.CustomAdData;
import com.dordevo.adx.sdk.data.DataAgent;
import com.dordevo.adx.sdk.task.TaskAgent;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import sdk.core.AdAgent;
import sdk.core.AdPool;
import sdk.core.AppHolder;
import sdk.core.CoreAgent;
import sdk.core.InitCallback;
import sdk.core.LogUtil;
import sdk.core.PurchaseInfo;
import sdk.core.SG_AdManager;

public class SDKAgent {
    public static final int SHOW_AFTER = 2;
    public static final int SHOW_BEFORE = 1;
    public static final int SHOW_NONE = 0;
    /**
     * Task-type codes. 0 (TASK_ALL) is the value the no-argument showOffer and hasOffer pass down.
     */
    public static final int TASK_ALL = 0;
    public static final int TASK_FOLLOW = 2;
    public static final int TASK_INSTALL = 1;
    /**
     * Final, unlike the TYPE_ strings after it, which are public non-final fields that any caller
     * can reassign.
     */
    public static final String TYPE_GIFT = "gift";
    public static String TYPE_BANNER = "banner";
    public static String TYPE_INTERSTITIAL = "interstitial";
    public static String TYPE_VIDEO = "video";
    public static String TYPE_NATIVE = "native";
    public static String TYPE_SELFNATIVE = "selfnative";
    public static String TYPE_MORE = "more";
    public static String TYPE_TASK = "task";
    public static String TYPE_OFFER = "offer";
    public static String TYPE_ICON = "icon";
    public static String TYPE_AUTODOWN = "autodown";
    public static String TYPE_PUSH = "push";
    public static String TYPE_DEFAULT = "default";
    public static final String PAGE_EXIT = "exit";
    public static final String PAGE_SWITCHIN = "switchin";
    public static final String PAGE_PAUSE = "pause";
    public static final String PAGE_APPOUT = "appout";
    public static final String PAGE_GIFT = "gift";
    public static final String PAGE_MAIN = "main";
    public static final String PAGE_HOME = "home";
    public static final String PAGE_SUCCESS = "success";
    public static final String PAGE_LOADING = "loading";
    public static final String PAGE_FAIL = "failed";

    /**
     * Public no-op constructor; every member is static.
     */
    public SDKAgent() {
    }

    /**
     * CoreAgent decides when to run the callback. Its four initData calls read
     * AppHolder.application, which BaseApplication sets in its onCreate, so the holder must be set
     * before the callback fires.
     */
    public static void onCreate(Activity activity) {
        CoreAgent.onCreate(activity, new InitCallback() {
            @Override
            public void onCall() {
                // TaskAgent gets data loading here, but this class never forwards onCreate,
                // onResume or onPause to it.
                TaskAgent.initData(AppHolder.application);
                SelfAgent.initData(AppHolder.application);
                AdAgent.initData(AppHolder.application);
                DataAgent.initData(AppHolder.application);
            }
        });
        // These run straight after the callback is registered, not inside it, so whether init data
        // is loaded by then depends on CoreAgent.
        SelfAgent.onCreate(activity);
        AdAgent.onCreate(activity);
        DataAgent.onCreate(activity);
    }

    /**
     * CoreAgent is resumed before the other agents; TaskAgent is not told.
     */
    public static void onResume(Activity activity) {
        CoreAgent.onResume(activity);
        SelfAgent.onResume(activity);
        AdAgent.onResume(activity);
        DataAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        CoreAgent.onPause(activity);
        SelfAgent.onPause(activity);
        AdAgent.onPause(activity);
        DataAgent.onPause(activity);
    }

    /**
     * Unlike the other lifecycle methods, this reaches TaskAgent but not DataAgent; DataAgent is
     * told of shutdown only through exit().
     */
    public static void onDestroy(Activity activity) {
        CoreAgent.onDestroy(activity);
        TaskAgent.onDestroy(activity);
        SelfAgent.onDestroy(activity);
        AdAgent.onDestroy(activity);
    }

    /**
     * Gift interstitials have their own show/has pair in AdAgent, separate from plain
     * interstitials.
     */
    public static void showInterstitialGift(String page) {
        LogUtil.logCall("showInterstitialGift");
        LogUtil.logDetail("showInterstitialGift page=" + page);
        AdAgent.showInterstitialGift(page);
    }

    public static boolean hasInterstitialGift(String page) {
        LogUtil.logCall("hasInterstitialGift");
        LogUtil.logDetail("hasInterstitialGift page=" + page);
        return AdAgent.hasInterstitialGift(page);
    }

    /**
     * Delegates with type 0, so one call logs logCall twice. For example, showInterstitial("main")
     * logs here, then showInterstitial("main", 0) logs again and calls
     * AdAgent.showInterstitial("main", 0).
     */
    public static void showInterstitial(String page) {
        LogUtil.logCall("showInterstitial");
        LogUtil.logDetail("showInterstitial page=" + page);
        showInterstitial(page, 0);
    }

    public static void showInterstitial(String page, int type) {
        LogUtil.logCall("showInterstitial");
        LogUtil.logDetail("showInterstitial page==>" + page + ",type==>" + type);
        AdAgent.showInterstitial(page, type);
    }

    /**
     * Same pattern as the one-argument form: the type defaults to 0 and the call funnels into the
     * four-argument overload.
     */
    public static void showInterstitial(boolean isGap, int startpos, String page) {
        LogUtil.logCall("showInterstitial");
        LogUtil.logDetail("showInterstitial isGap==>" + isGap + ",startpos==>" + startpos + ",page=" + page);
        showInterstitial(isGap, startpos, page, 0);
    }

    /**
     * Goes to AdAgent.showGapInterstitial rather than showInterstitial, carrying isGap and
     * startpos along with page and type.
     */
    public static void showInterstitial(boolean isGap, int startpos, String page, int type) {
        LogUtil.logCall("showInterstitial");
        LogUtil.logDetail("isGap=" + isGap);
        LogUtil.logDetail("startpos=" + startpos);
        LogUtil.logDetail("showInterstitial page=" + page);
        LogUtil.logDetail("type=" + type);
        AdAgent.showGapInterstitial(isGap, startpos, page, type);
    }

    public static boolean hasInterstitial(String page) {
        LogUtil.logCall("hasInterstitial");
        LogUtil.logDetail("hasInterstitial page=" + page);
        LogUtil.logDetail("page=" + page);
        return AdAgent.hasInterstitial(page);
    }

    public static void showVideo(String page) {
        LogUtil.logCall("showVideo");
        LogUtil.logDetail("showVideo page=" + page);
        AdAgent.showVideo(page);
    }

    public static boolean hasVideo(String page) {
        LogUtil.logCall("hasVideo");
        LogUtil.logDetail("hasVideo page=" + page);
        return AdAgent.hasVideo(page);
    }

    /**
     * Places the native ad on the activity by absolute size and offset. The ViewGroup overload
     * instead hands a container and an alignment to showNativeInContainer.
     */
    public static void showNative(Activity activity, int width, int height, int offsetx, int offsety, String page) {
        LogUtil.logCall("showNative");
        LogUtil.logDetail("width=" + width);
        LogUtil.logDetail("height=" + height);
        LogUtil.logDetail("x=" + offsetx);
        LogUtil.logDetail("y=" + offsety);
        LogUtil.logDetail("showNative page=" + page);
        AdAgent.showNative(activity, width, height, offsetx, offsety, page);
    }

    public static void showNative(ViewGroup container, int align, String page) {
        LogUtil.logCall("showNative");
        LogUtil.logDetail("showNative type=" + align + "; page=" + page);
        AdAgent.showNativeInContainer(container, align, page);
    }

    public static void hideNative(Activity activity) {
        LogUtil.logCall("hideNative");
        AdAgent.hideNative(activity);
    }

    public static void hideInterstitial(Activity activity) {
        LogUtil.logCall("hideInterstitial");
        AdAgent.hideInterstitial(activity);
    }

    /**
     * The two hasNative overloads reach different AdAgent methods: with a type it asks
     * hasNative(type, page), and without one it asks hasNativeForPage(page).
     */
    public static boolean hasNative(int type, String page) {
        LogUtil.logCall("hasNative");
        LogUtil.logDetail("type=" + type);
        LogUtil.logDetail("hasNative page=" + page);
        return AdAgent.hasNative(type, page);
    }

    public static boolean hasNative(String page) {
        LogUtil.logCall("hasNative");
        LogUtil.logDetail("hasNative page=" + page);
        return AdAgent.hasNativeForPage(page);
    }

    /**
     * With a gravity the caller picks the placement; the one-argument overload calls
     * showDefaultBanner instead.
     */
    public static void showBanner(Activity activity, int gravity) {
        LogUtil.logCall("showBanner");
        LogUtil.logDetail("showBanner gravity==>" + gravity);
        AdAgent.showBanner(activity, gravity);
    }

    public static void showBanner(Activity activity) {
        LogUtil.logCall("showBanner");
        AdAgent.showDefaultBanner(activity);
    }

    public static boolean hasBanner(String page) {
        LogUtil.logCall("hasBanner");
        LogUtil.logDetail("hasBanner page=" + page);
        return AdAgent.hasBanner(page);
    }

    public static void hideBanner(Activity activity) {
        LogUtil.logCall("hideBanner");
        AdAgent.hideBanner(activity);
    }

    /**
     * Exit dialogs, icons, offers, more-games, push and task checks all route to SelfAgent rather
     * than AdAgent.
     */
    public static void showExit(Activity activity, ExitListener exitListener) {
        LogUtil.logCall("showExit");
        SelfAgent.showExit(activity, exitListener);
    }

    public static void hideIcon(Activity activity) {
        LogUtil.logCall("hideIcon");
        SelfAgent.hideIcon(activity);
    }

    public static void showIcon(Activity activity, int width, int height, int offsetX, int offsetY, IconClickListener listener) {
        LogUtil.logCall("showIcon");
        LogUtil.logDetail("showIcon width=" + width + ",height=" + height + ",x=" + offsetX + ",y=" + offsetY);
        SelfAgent.showIcon(activity, width, height, offsetX, offsetY, listener);
    }

    public static boolean hasIcon() {
        LogUtil.logCall("hasIcon");
        return SelfAgent.hasIcon();
    }

    public static void iconClick() {
        LogUtil.logCall("iconClick");
        SelfAgent.iconClick();
    }

    /**
     * Chains to showOffer(0) and then to showOffer(0, null). Only the three-argument overload
     * logs, and SelfAgent receives taskType 0 with a null entry type.
     */
    public static void showOffer() {
        showOffer(0);
    }

    public static void showOffer(int taskType) {
        showOffer(taskType, null);
    }

    public static void showOffer(int taskType, String type) {
        LogUtil.logCall("showOffer");
        LogUtil.logDetail("showOffer tasktype==>" + taskType);
        LogUtil.logDetail("showOffer entertype==>" + type);
        SelfAgent.showOffer(taskType, type);
    }

    /**
     * Logs, then calls hasOffer(0), which logs again before asking SelfAgent.hasOffer(0).
     */
    public static boolean hasOffer() {
        LogUtil.logCall("hasOffer");
        return hasOffer(0);
    }

    public static boolean hasOffer(int taskType) {
        LogUtil.logCall("hasOffer");
        LogUtil.logDetail("hasOffer tasktype==>" + taskType);
        return SelfAgent.hasOffer(taskType);
    }

    /**
     * Each extra argument selects the matching SelfAgent.hasOffer overload; nothing is defaulted
     * here.
     */
    public static boolean hasOffer(int taskType, boolean isShowTaskList) {
        LogUtil.logCall("hasOffer");
        LogUtil.logDetail("hasOffer tasktype==>" + taskType);
        return SelfAgent.hasOffer(taskType, isShowTaskList);
    }

    public static boolean hasOffer(int taskType, boolean isShowTaskList, String locationType) {
        LogUtil.logCall("hasOffer");
        LogUtil.logDetail("hasOffer tasktype==>" + taskType + " isShowTaskList:" + isShowTaskList + " locationType:" + locationType);
        return SelfAgent.hasOffer(taskType, isShowTaskList, locationType);
    }

    public static void showMore() {
        LogUtil.logCall("showMore");
        SelfAgent.showMore();
    }

    public static boolean hasMore() {
        LogUtil.logCall("hasMore");
        return SelfAgent.hasMore();
    }

    public static void showPush(Context context) {
        LogUtil.logCall("showPush");
        SelfAgent.showPush(context);
    }

    public static boolean hasFollowTask() {
        LogUtil.logCall("hasFollowTask");
        return SelfAgent.hasFollowTask();
    }

    public static boolean hasTask(String page) {
        LogUtil.logCall("hasTask");
        LogUtil.logDetail("hasTask feature==>" + page);
        return SelfAgent.hasTask(page);
    }

    /**
     * npMobonus is logged as the coin count for the task named by tag and is passed on unchanged.
     */
    public static void clickTask(String tag, int npMobonus) {
        LogUtil.logCall("clickTask");
        LogUtil.logDetail("clickTask feature==>" + tag + ",coins==>" + npMobonus);
        SelfAgent.clickTask(tag, npMobonus);
    }

    public static NativeAdData getNativeAdData(String page) {
        LogUtil.logCall("getNativeAdData");
        LogUtil.logDetail("getNativeAdData page==>" + page);
        return SelfAgent.getNativeAdData(page);
    }

    public static NativeAdData getNativeAdData() {
        LogUtil.logCall("getNativeAdData");
        return SelfAgent.getNativeAdData();
    }

    /**
     * count is passed to SelfAgent as it stands; this class does not check it.
     */
    public static List<NativeAdData> getSelfNativeAdData(String page, int count) {
        LogUtil.logCall("getSelfNativeAdData");
        LogUtil.logDetail("getSelfNativeAdData entry==>" + page + ",size==>" + count);
        return SelfAgent.getSelfNativeAdData(page, count);
    }

    /**
     * Applied to SelfAgent and TaskAgent alike, so the setting reaches both agents with one call.
     */
    public static void setOfferNotShowCoins() {
        LogUtil.logCall("setOfferNotShowCoins");
        SelfAgent.setOfferNotShowCoins();
        TaskAgent.setOfferNotShowCoins();
    }

    /**
     * The rate goes to both agents, but getCoinCurrency reads back only SelfAgent's copy.
     */
    public static void setCoinCurrency(float npMobRadio) {
        LogUtil.logCall("setCoinCurrency");
        LogUtil.logDetail("setCoinCurrency exchange==>" + npMobRadio);
        SelfAgent.setCoinCurrency(npMobRadio);
        TaskAgent.setCoinCurrency(npMobRadio);
    }

    /**
     * This and the next four TaskAgent setters forward without logging.
     */
    public static void setRewardsIcon(String icon) {
        TaskAgent.setRewardsIcon(icon);
    }

    public static void setRewards(String name, String description, String iconUrl, int coins, float points) {
        TaskAgent.setRewards(name, description, iconUrl, coins, points);
    }

    public static void setRewardsCount(int count) {
        TaskAgent.setRewardsCount(count);
    }

    public static void isOpenTaskRemindDialog(boolean isOpen) {
        TaskAgent.isOpenRemindDialog(isOpen);
    }

    public static void setTaskListHead(String czTitle, String gpTitle, String title) {
        TaskAgent.setTaskListHead(czTitle, gpTitle, title);
    }

    public static float getCoinCurrency() {
        LogUtil.logCall("getCoinCurrency");
        return SelfAgent.getCoinCurrency();
    }

    public static void setPushEnable(boolean enable) {
        LogUtil.logCall("setPushEnable");
        LogUtil.logDetail("setPushEnable enable==>" + enable);
        SelfAgent.setPushEnable(enable);
    }

    /**
     * Like setCoinCurrency, the unit is written to both SelfAgent and TaskAgent.
     */
    public static void setCoinUnit(String coinUnit) {
        LogUtil.logCall("setCoinUnit");
        LogUtil.logDetail("setCoinUnit currencyUnit==>" + coinUnit);
        SelfAgent.setCoinUnit(coinUnit);
        TaskAgent.setCoinUnit(coinUnit);
    }

    public static boolean isDelay() {
        LogUtil.logCall("isDelay");
        return AdAgent.isDelay();
    }

    /**
     * DataAgent.onExit runs before the parent application's exitApp, so the data agent is told of
     * the exit first.
     */
    public static void exit(Context context) {
        LogUtil.logCall("exit");
        DataAgent.onExit(context);
        com.dordevo.adx.sdk.base.plugin.BaseApplication.exitApp();
    }

    /**
     * Unlike the boolean has-methods, this returns an int taken straight from SG_AdManager.
     */
    public static int hasVideoOrTask(String page) {
        LogUtil.logCall("hasVideoOrTask");
        LogUtil.logDetail("hasVideoOrTask page==>" + page);
        return SG_AdManager.hasVideoOrTask(page);
    }

    /**
     * The four showOfferTask overloads do not chain to each other; each calls the SelfAgent
     * overload with the same arguments.
     */
    public static void showOfferTask() {
        LogUtil.logCall("showOfferTask");
        SelfAgent.showOfferTask();
    }

    public static void showOfferTask(int taskType) {
        LogUtil.logCall("showOfferTask");
        LogUtil.logDetail("showOfferTask tasktype==>" + taskType);
        SelfAgent.showOfferTask(taskType);
    }

    public static void showOfferTask(int taskType, String enterType) {
        LogUtil.logCall("showOfferTask");
        LogUtil.logDetail("showOfferTask tasktype==>" + taskType);
        LogUtil.logDetail("showOfferTask entertype==>" + enterType);
        SelfAgent.showOfferTask(taskType, enterType);
    }

    public static void showOfferTask(int taskType, String type, String locationType) {
        LogUtil.logCall("showOfferTask");
        LogUtil.logDetail("showOfferTask tasktype==>" + taskType);
        LogUtil.logDetail("showOfferTask entertype==>" + type);
        LogUtil.logDetail("showOfferTask locationType==>" + locationType);
        SelfAgent.showOfferTask(taskType, type, locationType);
    }

    public static void setNativeBackgroundColor(int color) {
        LogUtil.logCall("setNativeBackgroundColor");
        LogUtil.logDetail("setNativeBackgroundColor nativeBackgroundColor==>" + color);
        AdAgent.setNativeBackgroundColor(color);
    }

    public static void setFacebookTestId(String testId) {
        LogUtil.logCall("setFacebookTestId");
        LogUtil.logDetail("setFacebookTestId fbTestId==>" + testId);
        AdAgent.setFacebookTestId(testId);
    }

    public static void setAdmobTestId(String testId) {
        LogUtil.logCall("setAdmobTestId");
        LogUtil.logDetail("setAdmobTestId admobTestId==>" + testId);
        AdAgent.setAdmobTestId(testId);
    }

    public static void setLevel(int level) {
        LogUtil.logCall("setLevel");
        LogUtil.logDetail("setLevel level==>" + level);
        AdAgent.setLevel(level);
    }

    public static void setHomeShowInterstitial(boolean isHomeShow) {
        LogUtil.logCall("setHomeShowInterstitial");
        LogUtil.logDetail("setHomeShowInterstitial homeShowInterstitial==>" + isHomeShow);
        AdAgent.setHomeShowInterstitial(isHomeShow);
    }

    /**
     * AdAgent always gets the value, but DataAgent's analytics are set up only when
     * AppHolder.application is already set. A call made earlier updates AdAgent alone, and this
     * class does not repeat it later.
     */
    public static void setUmengAnalyticsType(int analyticsType) {
        LogUtil.logCall("setUmengAnalyticsType");
        LogUtil.logDetail("setUmengAnalyticsType umengAnalyticsType==>" + analyticsType);
        AdAgent.setUmengAnalyticsType(analyticsType);
        if(AppHolder.application != null) {
            DataAgent.initUmAnalytics(AppHolder.application.getApplicationContext(), analyticsType);
        }

    }

    /**
     * Same split as setUmengAnalyticsType: AdAgent always gets the flag, DataAgent only when the
     * application is held.
     */
    public static void setFacebookAnalytics(boolean enabled) {
        LogUtil.logCall("setFacebookAnalytics");
        LogUtil.logDetail("setFacebookAnalytics analytics==>" + enabled);
        AdAgent.setFacebookAnalytics(enabled);
        if(AppHolder.application != null) {
            DataAgent.initFbAnalySwitch(AppHolder.application.getApplicationContext(), enabled);
        }

    }

    /**
     * There is no AdAgent call here, so if AppHolder.application is still null the call only logs.
     */
    public static void setGameAnalytics(boolean enabled) {
        LogUtil.logCall("setGameAnalytics");
        LogUtil.logDetail("setGameAnalytics analytics==>" + enabled);
        if(AppHolder.application != null) {
            DataAgent.initGaAnalySwitch(AppHolder.application.getApplicationContext(), enabled);
        }

    }

    public static void setUnityZoneId(String zoneId) {
        LogUtil.logCall("setUntiyZoneId");
        LogUtil.logDetail("setUntiyZoneId untiyZoneID==>" + zoneId);
        AdAgent.setUnityZoneId(zoneId);
    }

    public static void setMobvistaRewardId(String placementId) {
        LogUtil.logCall("setMobvistaRewardId");
        LogUtil.logDetail("setMobvistaRewardId mobvistaRewardID==>" + placementId);
        AdAgent.setMobvistaRewardId(placementId);
    }

    public static void setScreenDirection(int screenDirection) {
        LogUtil.logCall("setScreenDirection");
        LogUtil.logDetail("setScreenDirection gravity==>" + screenDirection);
        AdAgent.setScreenDirection(screenDirection);
    }

    public static void setNoActivity(boolean noActivity) {
        LogUtil.logCall("setNoActivity");
        LogUtil.logDetail("setNoActivity noActivity==>" + noActivity);
        AdAgent.setNoActivity(noActivity);
    }

    public static void setAdListener(AdListener listener) {
        LogUtil.logCall("setAdListener");
        AdAgent.setAdListener(listener);
    }

    /**
     * The no-argument form and the channel form call separate SelfAgent overloads.
     */
    public static boolean getCheckCtrl() {
        LogUtil.logCall("getCheckCtrl");
        return SelfAgent.getCheckCtrl();
    }

    public static boolean getCheckCtrl(String channel) {
        LogUtil.logCall("getCheckCtrl");
        LogUtil.logDetail("getCheckCtrl key==>" + channel);
        return SelfAgent.getCheckCtrl(channel);
    }

    public static boolean getCheckResult() {
        LogUtil.logCall("getCheckResult");
        return SelfAgent.getCheckResult();
    }

    public static void updateGeo() {
        LogUtil.logCall("updateGeo");
        CoreAgent.updateGeo();
    }

    /**
     * Remote parameters come from SelfAgent, while geo and area code come from CoreAgent.
     */
    public static String getOnlineParam(String paramTag) {
        LogUtil.logCall("getOnlineParam");
        LogUtil.logDetail("getOnlineParam key==>" + paramTag);
        return SelfAgent.getOnlineParam(paramTag);
    }

    public static String getGeo() {
        LogUtil.logCall("getGeo");
        return CoreAgent.getGeo();
    }

    public static String getAreaCode() {
        LogUtil.logCall("getAreaCode");
        return CoreAgent.getAreaCode();
    }

    public static void setDebug(boolean enable) {
        LogUtil.logCall("setDebug");
        LogUtil.logDetail("setDebug isDebug==>" + enable);
        CoreAgent.setDebug(enable);
    }

    public static void exeActiveTaskReward() {
        LogUtil.logCall("exeActiveTaskReward");
        SelfAgent.exeActiveTaskReward();
    }

    /**
     * One listener is written into two static fields, SelfAgent.activeListener and
     * TaskAgent.taskActiveListener. A later call replaces both, and a null argument is stored in
     * both as given.
     */
    public static void setTaskActivedListener(TaskActiveListener activeListener) {
        LogUtil.logCall("setTaskActivedListener");
        SelfAgent.activeListener = activeListener;
        TaskAgent.taskActiveListener = activeListener;
    }

    /**
     * Only TaskAgent receives the rewards listener.
     */
    public static void setTaskRewardsListener(TaskRewardsSdkListener rewardsListener) {
        LogUtil.logCall("setTaskRewardsListener");
        TaskAgent.rewardsListener = rewardsListener;
    }

    public static void setTransparentNavBar(boolean enable) {
        LogUtil.logCall("setTransparentNavBar");
        LogUtil.logDetail("setTransparentNavBar transparentNavBar==>" + enable);
        AdAgent.setTransparentNavBar(enable);
    }

    /**
     * Calls AdPool.reset directly, bypassing AdAgent.
     */
    public static void resetAd() {
        LogUtil.logCall("resetAd");
        AdPool.reset();
    }

    public static List<CustomAdData> getCustomAdData(int count) {
        LogUtil.logCall("getCustomAdData");
        LogUtil.logDetail("getCustomAdData count==>" + count);
        return AdAgent.getCustomAdData(count);
    }

    /**
     * The location name selects AdAgent.getCustomAdDataByName; the count-only overload uses
     * getCustomAdData instead.
     */
    public static List<CustomAdData> getCustomAdData(String loctation, int count) {
        LogUtil.logCall("getCustomAdData");
        LogUtil.logDetail("getCustomAdData name==>" + loctation + ",count==>" + count);
        return AdAgent.getCustomAdDataByName(loctation, count);
    }

    public static void setVersionCheckEnable(boolean enable) {
        LogUtil.logCall("setVersionCheckEnable");
        LogUtil.logDetail("setVersionCheckEnable versionEnable==>" + enable);
        AdAgent.setVersionCheckEnable(enable);
    }

    /**
     * Bundles the six purchase fields into a PurchaseInfo for DataAgent. All six, including the
     * token and payload, are written to the detail log first.
     */
    public static void verifyPurchase(String orderId, String productId, String purchaseToken, String developerPayload, double price, String priceCurrencyCode) {
        LogUtil.logCall("verifyPurchase");
        LogUtil.logDetail("orderId =" + orderId + "itemSku = " + productId + ", itemToken = " + purchaseToken + ", developerPayload = " + developerPayload + ", price = " + price + ", priceCurrencyCode = " + priceCurrencyCode);
        DataAgent.verifyPurchase(new PurchaseInfo(orderId, productId, purchaseToken, developerPayload, price, priceCurrencyCode));
    }

    /**
     * This and the last two methods forward without logging.
     */
    public static void setTaskFinished(String scene, boolean isFinish) {
        TaskAgent.setTaskFinished(scene, isFinish);
    }

    /**
     * The annotations only document intent, and nothing here checks eventName for null. The map
     * must be a ConcurrentHashMap, which itself rejects null keys and values.
     */
    public static void trackEvent(@NonNull String eventName, @Nullable ConcurrentHashMap<String, String> map) {
        DataAgent.trackEvent(eventName, map);
    }

    public static void statisticalWindowEvent(String eventName) {
        TaskAgent.statisticalWindowEvent(eventName);
    }
}
