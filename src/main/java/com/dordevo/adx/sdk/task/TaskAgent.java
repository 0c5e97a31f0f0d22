/*
 * Static entry point a host app calls to start task data loading, show the task list, dialogs and
 * the native, banner and interstitial views, check whether tasks are available, set display and
 * reward options, and tear everything down. Display and data calls go to the TaskManager
 * singleton, availability checks go to TaskStore and TaskManager, and options are written straight
 * into static TaskSettings fields. Every display method except getTaskNativeView resets the native
 * flag in TaskFlags to null before delegating, while getTaskNativeView sets it to true. The public
 * static listeners are shared state that onDestroy clears.
 */
package com.dordevo.adx.sdk.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dordevo.adx.sdk.task.service.TaskCheckService;

import sdk.core.TaskActiveListener;
import sdk.core.LogUtil;
import sdk.core.RewardsListener;
import sdk.core.StatisticsReporter;
import sdk.core.TaskFlags;
import sdk.core.TaskManager;
import sdk.core.TaskStore;
import sdk.core.TaskSettings;

public class TaskAgent {

    private static String TAG = "TaskAgent";
    /**
     * Public static and shared by the whole process. onDestroy sets it back to null.
     */
    public static TaskActiveListener taskActiveListener;
    /**
     * Guards initData so that a call made while a load is already in progress is skipped instead
     * of starting a second one. It is reset once initTaskData returns.
     */
    public static boolean isInitIng = false;
    public static RewardsListener rewardsListener;

    /**
     * 初始化任务数据
     */
    public static void initData(Context context) {
        if (!isInitIng) {
            isInitIng = true;
            LogUtil.debug(TAG + " start init task data");
            TaskManager.getInstance().initTaskData(context);
            isInitIng = false;
        }
    }

    /**
     * 显示任务列表展示条
     *
     * @param taskType 展示的类型
     */
    public static void showTaskList(Context context, int taskType, String enterType) {
        TaskFlags.setNativeFlag(null);
        TaskManager.getInstance().showTaskList(context, taskType, enterType);
    }

    /**
     * 以对话框的形式展示任务列表
     *
     * @param taskType 展示的类型
     */
    public static void showTaskByDialog(Activity activity, int taskType, String enterType) {
        LogUtil.debug(TAG + " start show showTaskByDialog old");
        TaskFlags.setNativeFlag(null);
        // The older overload passes a null sdkCode. The four-argument overload below forwards the
        // caller's sdkCode instead.
        TaskManager.getInstance().showTaskDialog(activity, taskType, enterType, null);
    }

    /**
     * 以对话框的形式展示任务列表
     *
     * @param taskType  展示的类型
     * @param enterType 展示入口类型
     * @param sdkCode   sdk入口id
     */
    public static void showTaskByDialog(Activity activity, int taskType, String enterType, String sdkCode) {
        LogUtil.debug(TAG + " start show showTaskByDialog new");
        TaskFlags.setNativeFlag(null);
        TaskManager.getInstance().showTaskDialog(activity, taskType, enterType, sdkCode);
    }

    /**
     * 显示Native广告View
     */
    public static View getTaskNativeView(TaskViewListener taskViewListener) {
        LogUtil.debug(TAG + " start show taskNative");
        TaskFlags.setNativeFlag(true);
        return TaskManager.getInstance().getNativeView(taskViewListener);
    }

    /**
     * 显示Banner广告View
     */
    public static synchronized View getTaskBannerView(int bannerType, TaskViewListener taskViewListener) {
        LogUtil.debug(TAG + " start show taskBanner:" + bannerType);
        TaskFlags.setBannerFlag(true);
        TaskFlags.setNativeFlag(null);
        return TaskManager.getInstance().getBannerView(bannerType, taskViewListener);
    }

    /**
     * 显示Interstitial广告
     */
    public static void showTaskInterstitialView(String type, TaskViewListener taskViewListener) {
        LogUtil.debug(TAG + " start show taskInterstitial:" + type);
        TaskFlags.setNativeFlag(null);
        TaskManager.getInstance().showInterstitial(taskViewListener, type);
    }

    /**
     * 判断是否有该类型的任务数据
     */
    public static boolean hasData(int taskType) {
        // Uses TaskStore.hasTaskData, a different check from the checkTaskData used by the
        // two-argument overload.
        return TaskStore.getInstance().hasTaskData(taskType);
    }

    /**
     * 判断是否有该类型的任务数据
     */
    public static boolean hasData(int taskType, boolean isShowTaskList) {
        // The null argument is the location slot of checkTaskData. The three-argument overload
        // narrows by location separately, after this call.
        boolean state = TaskStore.getInstance().checkTaskData(taskType, null, isShowTaskList);
        LogUtil.debug(TAG + " hasData:" + state);
        return state;
    }

    public static boolean hasData(int taskType, boolean isShowTaskList, String locationType) {
        // Starts from the two-argument result and only narrows it. If that result is false, no
        // further lookup runs and false is returned.
        boolean state = hasData(taskType, isShowTaskList);
        String taskTypeName = TaskManager.getInstance().getTaskTypeName(taskType);
        // For a non-list display the answer depends on a task existing for locationType. For the
        // list display it depends on a list task existing for the type's name, which is resolved
        // through TaskManager.getTaskTypeName.
        if (state && !isShowTaskList) {
            state = TaskStore.getInstance().hasLocationTask(locationType, taskTypeName);
        } else if (state) {
            state = TaskStore.getInstance().hasListTask(taskTypeName);
        }
        LogUtil.debug(TAG + " hasData:" + state + " isShowTaskList:" + isShowTaskList + " locationType:" + locationType);
        return state;
    }

    /**
     * 判断是否有Banner广告数据(外部判断Banner任务是否具备展示条件)
     */
    public static boolean hasBannerTaskData() {
        boolean hasData = TaskManager.getInstance().hasLocationData(TaskShowLocationType.SDK_BANNER);
        if (hasData) {
            // Either blocked flag cancels the banner, even when banner location data exists.
            boolean isLoaded = TaskFlags.isBannerBlocked();
            boolean isLoadedOther = TaskFlags.isOtherBlocked();
            if (isLoaded || isLoadedOther) {
                hasData = false;
            }
        }
        // This has a side effect: when a banner is available and TaskSettings.bannerChecked is
        // still false, bannerEnabled is switched off.
        if (hasData && !TaskSettings.bannerChecked) {
            TaskSettings.bannerEnabled = false;
        }
        return hasData;
    }

    /**
     * 判断是否有Native广告数据
     */
    public static boolean hasNativeTaskData() {
        return TaskManager.getInstance().hasLocationData(TaskShowLocationType.SDK_NATIVE);
    }

    /**
     * 判断是否有Interstitial广告数据
     */
    public static boolean hasInterstitialTaskData() {
        return TaskManager.getInstance().hasLocationData(TaskShowLocationType.SDK_INTERSTITIAL);
    }

    /**
     * 统计事件上报
     */
    public static void statisticalWindowEvent(String tag) {
        StatisticsReporter.reportWindowEvent(tag);
    }

    /**
     * 推送指定的任务ID
     *
     * @param context 上下文内容
     */
    public static void pushTask(Context context, int taskID) {
        TaskManager.getInstance().pushTask(context, taskID);
    }

    /**
     * 设置虚拟币的单位
     *
     * @param unit 单位
     */
    public static void setCoinUnit(String unit) {
        // The value is stored only in the static TaskSettings field. Nothing is validated or
        // forwarded from here.
        TaskSettings.coinUnit = unit;
    }

    /**
     * 设置当前虚拟币的比率
     */
    public static void setCoinCurrency(float coinCurrency) {
        // The rate is stored as given. A value of zero or a negative value is not rejected here.
        TaskSettings.coinCurrency = coinCurrency;
    }

    /**
     * 设置不显示虚拟币
     */
    public static void setOfferNotShowCoins() {
        // This is one-way: nothing in TaskAgent sets showCoins back to true.
        TaskSettings.showCoins = false;
    }

    /**
     * 弹窗icon样式
     */
    public static void setRewardsIcon(String iconUrl) {
        TaskSettings.rewardsIcon = iconUrl;
    }

    public static void setRewardsCount(int rewardsCount) {
        TaskSettings.rewardsCount = rewardsCount;
    }

    /**
     * 是否开启完成任务提醒功能
     */
    public static void isOpenRemindDialog(boolean isOpen) {
        TaskSettings.openRemindDialog = isOpen;
    }

    /**
     * 任务完成的奖励
     *
     * @param rewardedname 奖励的名字
     * @param rewardsnum   奖励的数量
     * @param coin         奖励的数量
     */
    public static void setRewards(String rewardedname, String rewardedgoodspiclist, String description, int rewardsnum, float coin) {
        // Note the argument order: the pic-list and description strings come before the two
        // numbers. The whole set is passed through unchanged.
        TaskManager.getInstance().setRewards(rewardedname, rewardedgoodspiclist, description, rewardsnum, coin);
    }

    /**
     * 任务列表 你的 头像 和用户ID 还有 VIP等级
     */
    public static void setTaskListHead(String picUrl, String userID, String vipLevel) {
        TaskManager.getInstance().setTaskListHead(picUrl, userID, vipLevel);
    }

    /**
     * 设置任务完成情况
     *
     * @param taskId     任务id
     * @param isFinished true 是任务已完成   false 是任务未完成
     */
    public static void setTaskFinished(String taskId, boolean isFinished) {
        // taskId is a String here, while pushTask takes an int taskID.
        TaskManager.getInstance().setTaskFinished(taskId, isFinished);
    }

    public static void onDestroy(Context context) {
        // The listeners are dropped before stopping services, so no callback reaches the host
        // through them after this point.
        if (rewardsListener != null) {
            rewardsListener = null;
        }
        if (taskActiveListener != null) {
            taskActiveListener = null;
        }
        // Stopping TaskCheckService and destroying TaskManager share one try block. An exception
        // is logged rather than thrown, but if stopService throws, destroy is skipped.
        try {
            LogUtil.debug(TAG + " TaskAgent  onDestroy");
            context.stopService(new Intent(context, TaskCheckService.class));
            TaskManager.getInstance().destroy(context);
        } catch (Exception e) {
            LogUtil.error(TAG + " stop TaskCheck service is error: " + e.getMessage());
        }
    }
}
