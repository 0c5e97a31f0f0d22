/*
 * Static entry point that host activities and app code call for self-promoted offers, "more"
 * lists, push, native ads, floating icons and exit screens. onCreate runs its one-time setup once
 * per process: it stores the start time, restores the saved push choice, reads whether the launch
 * came from a notification, and probes for a data-agent class. Most show and has calls pass the
 * same gates in order: the delay window from isDelay, network state, AdControl blocking, then
 * OnlineConfig permission. SwitchConfig.displayMode then picks the route: mode 1 goes to
 * TaskAgent, and any other mode goes to OfferAd. Shared state lives in the static AppState,
 * SwitchConfig and LocalStore.
 */
package com.dordevo.adx.sdk.adboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.model.NativeAdData;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.task.TaskAgent;
import com.dordevo.adx.sdk.task.ui.TaskShowMsg;

import java.util.ArrayList;
import java.util.List;

import sdk.core.ActiveTaskRewarder;
import sdk.core.AdConstants;
import sdk.core.AdControl;
import sdk.core.AppContextHolder;
import sdk.core.AppState;
import sdk.core.ExitListener;
import sdk.core.ExitManager;
import sdk.core.HideIconTask;
import sdk.core.IconListener;
import sdk.core.LocalStore;
import sdk.core.LogUtil;
import sdk.core.OnlineConfig;
import sdk.core.SdkUtil;
import sdk.core.SelfAdManager;
import sdk.core.ShowExitTask;
import sdk.core.ShowIconTask;
import sdk.core.SwitchConfig;
import sdk.core.TaskActiveListener;

public class SelfAgent {

    /**
     * Set before the rest of the first-call setup runs, so later onCreate calls skip that setup.
     * IconManager.onCreate below still runs on every call.
     */
    private static boolean isInit;
    /**
     * Public static slot filled by setTaskActivedListener; each call replaces the previous
     * listener.
     */
    public static TaskActiveListener activeListener;

    public static void onCreate(Activity activity) {
        if(!isInit) {
            isInit = true;
            LocalStore.instance.putLong("last_app_start_time", System.currentTimeMillis());
            // setPushEnable stores 1 for on and 2 for off and never writes 0, so a value above
            // zero means a choice was saved. Any other value leaves AppState.pushEnabled
            // unchanged.
            int pushEnable = LocalStore.instance.getInt("app_push_enable");
            if(pushEnable > 0) {
                AppState.pushEnabled = pushEnable == 1;
            }
            Intent intent = activity.getIntent();
            if(intent != null) {
                // A launch intent without the extra counts as not coming from a notification.
                AppState.pushIntentClick = intent.getBooleanExtra("push_intent_click", false);
                LogUtil.d("from notify = " + AppState.pushIntentClick);
            }
            ActiveTaskRewarder.init();
            try {
                // Derives the probe class from this package name, e.g. com.dordevo.adx.sdk.adboost
                // becomes com.dordevo.adx.sdk.data.DataAgent. If it exists, click and install
                // reports are turned on elsewhere.
                String clsDataAgent = SelfAgent.class.getPackage().getName().replace("adboost", "data.DataAgent");
                if(SdkUtil.classExists(clsDataAgent)) {
                    AppState.dataAgentEnabled = true;
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
        // Outside the isInit guard, so it runs on every onCreate.
        IconManager.onCreate(activity);
    }

    public static void initData(Context context) {
        // Seeds OnlineConfig from the last config text saved under "last_app_data" in LocalStore.
        OnlineConfig.init(LocalStore.instance.getString("last_app_data"));
    }

    public static void onResume(Activity activity) {
        // Called on every resume with no listener, then hands the activity to TaskShowMsg for
        // reward display.
        ActiveTaskRewarder.exeReward(null);
        TaskShowMsg.rewardsTask(activity);
    }

    public static void onPause(Activity activity) {

    }

    public static void onDestroy(Activity activity) {
        IconManager.onDestroy(activity);
    }

    /**
     * 设置任务激活监听
     */
    public static void setTaskActivedListener(TaskActiveListener lis) {
        activeListener = lis;
    }

    /**
     * Checks run in order: delay window, then hasOffer with the task-list flag, then a route by
     * displayMode. Any exception is logged and not thrown to the caller.
     */
    public static void showOffer(int taskType, String enterType) {
        try {
            if (isDelay()) {
                LogUtil.d("task isDelay");
                return;
            }
            if(!hasOffer(taskType, true)) {
                LogUtil.d("task !hasOffer");
                return;
            }
            if(SwitchConfig.displayMode == 1) {
                LogUtil.d("show taskList");
                TaskAgent.showTaskList(AppContextHolder.context,taskType,enterType);
            } else {
                OfferAd.getInstance().show(taskType);
            }
        } catch (Exception e) {
            LogUtil.e("showOffer error", e);
        }
    }
    /**
     * Defaults to task type 0 with no enter type.
     */
    public static void showOfferTask() {

        showOfferTask(0);
    }
    public static void showOfferTask(int taskType) {

        showOfferTask(taskType,null);
    }
    /**
     * Passes false as the task-list flag, so in mode 1 the availability check asks TaskAgent about
     * the "popwindow" location.
     */
    public static void showOfferTask(int taskType,String enterType) {
        try {
            if (!isDelay() && hasOffer(taskType,false)){
                if(SwitchConfig.displayMode == 1) {
                    TaskAgent.showTaskByDialog(AppContextHolder.context,taskType,enterType);
                } else {
                    OfferAd.getInstance().showTask(taskType);
                }
            }
        } catch (Exception e) {
            LogUtil.e("showOffer error", e);
        }
    }
    /**
     * taskId is passed on only in mode 1; OfferAd.showTask receives only the task type.
     */
    public static void showOfferTask(int taskType,String enterType, String taskId) {
        try {
            if (!isDelay()&& hasOffer(taskType,false)){
                if(SwitchConfig.displayMode == 1) {
                    TaskAgent.showTaskByDialog(AppContextHolder.context,taskType,enterType,taskId);
                } else {
                    OfferAd.getInstance().showTask(taskType);
                }
            }
        } catch (Exception e) {
            LogUtil.e("showOffer error", e);
        }
    }


    public static boolean hasOffer() {
        return hasOffer(0);
    }

    /**
     * Returns false silently when offline or blocked, and records a track entry only when
     * OnlineConfig refuses. In mode 1 it always queries the "popwindow" location.
     */
    public static boolean hasOffer(int taskType) {

        if(SwitchConfig.netConnected
                && !AdControl.isBlocked(AdConstants.PAGE_OFFER, null, null)) {
            if(OnlineConfig.getInstance().isAdAllowed(AdConstants.PAGE_OFFER, null)) {
                if(SwitchConfig.displayMode == 1) {
                    return TaskAgent.hasData(taskType,false,"popwindow");
                } else {
                    return OfferAd.getInstance().hasOffer(taskType);
                }
            } else {
                LogUtil.track(AdConstants.TAG, AdConstants.PAGE_OFFER, null, "can't show self Ad");
            }
        }

        return false;
    }

    /**
     * The first failing gate logs its reason and leaves result false. In mode 1 the location is
     * null for the task list and "popwindow" otherwise.
     */
    public static boolean hasOffer(int taskType,boolean isShowTaskList) {
        boolean result = false;
        if(!SwitchConfig.netConnected) {
            LogUtil.d("task !hasNetConnection");
        } else if(AdControl.isBlocked(AdConstants.PAGE_OFFER, null, null)) {
            LogUtil.d("task !adCtrl");
        } else if(!OnlineConfig.getInstance().isAdAllowed(AdConstants.PAGE_OFFER, null)) {
            LogUtil.track(AdConstants.TAG, AdConstants.PAGE_OFFER, null, "can't show self Ad");
        } else if(SwitchConfig.displayMode == 1) {
            result = TaskAgent.hasData(taskType,isShowTaskList,isShowTaskList?null:"popwindow");
        } else {
            result = OfferAd.getInstance().hasOffer(taskType);
        }
        return result;
    }
    /**
     * Same gates as above, but the caller supplies the TaskAgent location directly.
     */
    public static boolean hasOffer(int taskType,boolean isShowTaskList,String locationType) {
        boolean result = false;
        if(!SwitchConfig.netConnected) {
            LogUtil.d("task !hasNetConnection");
        } else if(AdControl.isBlocked(AdConstants.PAGE_OFFER, null, null)) {
            LogUtil.d("task !adCtrl");
        } else if(!OnlineConfig.getInstance().isAdAllowed(AdConstants.PAGE_OFFER, null)) {
            LogUtil.track(AdConstants.TAG, AdConstants.PAGE_OFFER, null, "can't show self Ad");
        } else if(SwitchConfig.displayMode == 1) {
            result = TaskAgent.hasData(taskType,isShowTaskList,locationType);
        } else {
            result = OfferAd.getInstance().hasOffer(taskType);
        }
        return result;
    }
    /**
     * Only the delay window and MoreAd.hasMore gate this; there is no network or AdControl check
     * here.
     */
    public static void showMore() {
        try {
            if (isDelay()) {
                return;
            }
            if(hasMore()) {
                MoreAd.getInstance().show();
            }
        } catch (Exception e) {
            LogUtil.e("showMore error", e);
        }
    }

    public static boolean hasMore() {
        return MoreAd.getInstance().hasMore();
    }

    /**
     * Only the delay window is checked before handing off to PushAd.
     */
    public static void showPush(Context context) {
        try {
            if (isDelay()) {
                return;
            }
            PushAd.showOptPush(context);
        } catch (Exception e) {
            LogUtil.e("showPush error", e);
        }
    }

    public static boolean hasFollowTask() {
        return SelfAdManager.hasFollowTasks();
    }

    public static boolean hasTask(String type) {
        return SelfAdManager.hasTask(type);
    }

    public static void clickTask(String type, int pos) {
        SelfAdManager.clickTask(type, pos);
    }

    /**
     * Both gates must pass: adCtrl false and OnlineConfig allowing the native page for this
     * adType. If SelfAdManager returns null, the wrapper is still returned and its getters yield
     * null or 0.
     */
    public static NativeAdData getNativeAdData(String adType) {
        if(!adCtrl(AdConstants.PAGE_NATIVE, adType)
                && OnlineConfig.getInstance().isAdAllowed(AdConstants.PAGE_NATIVE, adType)) {
            SelfAdData selfAdData = SelfAdManager.getSelfAdData(AdConstants.PAGE_NATIVE);
            NativeAdData nativeAdData = new NativeAdData();
            nativeAdData.setSelfAdData(selfAdData, AdConstants.PAGE_NATIVE);
            return nativeAdData;
        }
        return null;
    }

    public static NativeAdData getNativeAdData() {
        return getNativeAdData(null);
    }

    /**
     * Returns null when gated out, but an empty list when allowed and SelfAdManager has nothing.
     * The gates check the list page with no sub-page; adType only steers the data lookup.
     */
    public static List<NativeAdData> getSelfNativeAdData(String adType, int num) {
        if(!adCtrl(AdConstants.PAGE_LIST, null)
                && OnlineConfig.getInstance().isAdAllowed(AdConstants.PAGE_LIST, null)) {
            List<SelfAdData> selfAdList = SelfAdManager.getSelfAdDataList(adType, num);
            List<NativeAdData> nativeList = new ArrayList<NativeAdData>();
            if(selfAdList != null) {
                for(SelfAdData selfAdData : selfAdList) {
                    NativeAdData nativeAdData = new NativeAdData();
                    nativeAdData.setSelfAdData(selfAdData, AdConstants.PAGE_LIST);
                    nativeList.add(nativeAdData);
                }
            }
            return nativeList;
        }
        return null;
    }

    /**
     * True while delay is enabled and less than delaySeconds have passed since
     * SwitchConfig.lastDelayTime. E.g. delaySeconds 30 and last delay 10 s ago gives 10000 <
     * 30000, so it is true. A failure in the check counts as no delay.
     */
    public static boolean isDelay() {
        try {
            if(LocalStore.instance.isDelayEnabled() && (System.currentTimeMillis() - SwitchConfig.lastDelayTime < OnlineConfig.getInstance().delaySeconds * 1000)) {
                LogUtil.d("ad is delay");
                return true;
            }
        } catch (Exception e) {
            LogUtil.e("isDelay error", e);
        }
        return false;
    }

    /**
     * True means no ad may show; being offline counts as blocked, whatever AdControl says.
     */
    public static boolean adCtrl(String page, String subPage) {
        if(SwitchConfig.netConnected) {
            return AdControl.isBlocked(page, subPage, null);
        } else {
            LogUtil.d(page + " page=" + subPage + " net connection is disabled");
            return true;
        }
    }

    public static void setOfferNotShowCoins() {
        AppState.offerShowCoins = false;
    }

    public static void setCoinCurrency(float currency) {
        AppState.coinCurrency = currency;
    }

    public static float getCoinCurrency() {
        return AppState.coinCurrency;
    }

    public static void setPushEnable(boolean enabled) {
        AppState.pushEnabled = enabled;
        // Persisted so the next process start can restore the choice in onCreate.
        LocalStore.instance.putInt("app_push_enable", enabled ? 1 : 2);
    }

    public static void setCoinUnit(String unit) {
        AppState.coinUnit = unit;
    }

    public static String getOnlineParam(String key) {
        return OnlineConfig.getInstance().getParam(key);
    }


    public static boolean getCheckCtrl() {
        // Uses "check_ctrl" as the default check page.
        return getCheckCtrl("check_ctrl");
    }

    public static boolean getCheckCtrl(String checkPage) {
        return AdControl.isCheckEnabled(checkPage);
    }

    public static boolean getCheckResult() {
        return AdControl.checkPassed();
    }

    /**
     * 开发者主动调用, 兑现激活任务奖励
     * @param lis 监听器
     */
    public static void exeActiveTaskReward(final TaskActiveListener lis) {
        ActiveTaskRewarder.exeReward(lis);
    }

    public static void exeActiveTaskReward() {
        ActiveTaskRewarder.exeReward(null);
    }

    /**
     * 主动调用, 隐藏浮标广告
     * @param act 调用函数的Activity
     */
    public static void hideIcon(Activity act) {
        // act must be non-null; the task is posted to its UI thread.
        act.runOnUiThread(new HideIconTask());
    }


    /**
     * 主动调用, 显示浮标广告
     * @param act 调用函数的Activity
     * @param width 浮标宽
     * @param height 浮标高
     * @param x 浮标x轴位置
     * @param y 浮标y轴位置
     * @param lis 点击浮标回调, 可为null
     */
    public static void showIcon(Activity act, int width, int height,
                                int x, int y, IconListener lis) {
        try {
            // During the delay window the icon is not shown and the listener is not called.
            if(!SelfAgent.isDelay()) {
                act.runOnUiThread(new ShowIconTask(act, width, height, x, y, lis));
            }
        } catch (Exception e) {
            LogUtil.e("showIcon error", e);
        }
    }

    public static boolean hasIcon() {
        return IconManager.getInstance().hasIcon();
    }

    public static void iconClick() {
        try {
            IconAdView.adClick();
        } catch (Exception e) {
            LogUtil.e("iconClick error", e);
        }
    }


    /**
     * 开发者主动调用, 显示退屏广告 (已显示过则不再显示)
     * @param act  调用函数的Activity
     * @param lis  退屏广告回调
     */
    public static void showExit(Activity act, ExitListener lis) {
        LogUtil.d("hasShowExit=" + ExitManager.shown);
        // This method only reads ExitManager.shown and never sets it, so it posts ShowExitTask
        // only while the flag is still false.
        if(!ExitManager.shown) {
            act.runOnUiThread(new ShowExitTask(act, lis));
        }
    }


}
