// Stand-in for the dordevo core's TaskManager (sdk.core, the dordevo core library is not reachable here): runs the tasks of TaskStore.
package sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.task.TaskViewListener;
import com.dordevo.adx.sdk.task.service.TaskCheckAppInstallService;
import com.dordevo.adx.sdk.task.service.TaskCheckService;
import com.dordevo.adx.sdk.task.ui.TaskShowMsg;
import com.dordevo.adx.sdk.task.ui.WebActivity;
import com.dordevo.adx.sdk.task.ui.webview.TaskInterstitialWebView;
import com.dordevo.adx.sdk.task.ui.webview.TaskNativeWebView;

public class TaskManager {
    private static final TaskManager instance = new TaskManager();
    /** Task type names by the SDKAgent.TASK_* numbers. */
    private static final String[] TYPE_NAMES = {"all", "app", "follow"};

    private String rewardsName, rewardsPics, rewardsDescription;
    private int rewardsNum;
    private float rewardsCoin;
    private String headPicUrl, headUserId, headVipLevel;

    public static TaskManager getInstance() {
        return instance;
    }

    public void initTaskData(Context context) {
        TaskSettings.enabled = true;
        refreshTasks();
    }

    public String getTaskTypeName(int taskType) {
        return taskType >= 0 && taskType < TYPE_NAMES.length ? TYPE_NAMES[taskType] : null;
    }

    public TaskInfo getTaskByPlace(String place) {
        return TaskStore.getInstance().getTaskByLocation(place);
    }

    public boolean hasLocationData(String place) {
        return TaskStore.getInstance().hasLocationTask(place, null);
    }

    public boolean isCompleteOrClosed(TaskInfo task) {
        return task == null || task.getTaskState() != TaskInfo.TaskState.RUNNING;
    }

    public boolean isTaskCompleted(TaskInfo task) {
        return task != null && task.getTaskState() == TaskInfo.TaskState.COMPLETED;
    }

    /** Picks again the tasks the banner, native and interstitial places show. */
    public void refreshTasks() {
        TaskFlags.setBannerTask(getTaskByPlace("sdk_banner"));
        TaskFlags.setNativeTask(getTaskByPlace("sdk_native"));
        TaskFlags.setIntersTask(getTaskByPlace("sdk_inter"));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showTaskList(Context context, int taskType, String enterType) {
        if (context == null) {
            return;
        }
        start(context, new Intent(context, WebActivity.class)
                .putExtra("enterType", enterType)
                .putExtra("adTypeKey", getTaskTypeName(taskType)));
    }

    /** The single task shows in the detail page of WebActivity. */
    public void showTaskDialog(Activity activity, int taskType, String enterType, String sdkCode) {
        TaskInfo task = sdkCode != null ? TaskStore.getInstance().getTask(sdkCode) : null;
        if (task == null) {
            task = TaskStore.getInstance().getTaskByLocation("popwindow");
        }
        if (activity == null || task == null) {
            return;
        }
        start(activity, new Intent(activity, WebActivity.class)
                .putExtra("enterType", enterType)
                .putExtra("adTypeKey", getTaskTypeName(taskType))
                .putExtra("singleTask", true)
                .putExtra("showDetailTask", true)
                .putExtra("id", task.getId()));
    }

    public void pushTask(Context context, int taskId) {
        TaskInfo task = TaskStore.getInstance().getTask(String.valueOf(taskId));
        if (context != null && task != null) {
            start(context, new Intent(context, WebActivity.class)
                    .putExtra("singleTask", true)
                    .putExtra("id", task.getId()));
        }
    }

    public View getNativeView(TaskViewListener listener) {
        TaskInfo task = getTaskByPlace("sdk_native");
        Activity activity = ActivityHolder.currentActivity;
        if (task == null || activity == null) {
            return null;
        }
        TaskFlags.setNativeTask(task);
        TaskBranch branch = task.getCurTaskBranch();
        return tellShowAndClose(new TaskNativeWebView(activity, task, branch != null && branch.isShowRule() ? "nativeRule" : "nativeDesc"), listener);
    }

    public View getBannerView(int bannerType, TaskViewListener listener) {
        TaskInfo task = getTaskByPlace("sdk_banner");
        Activity activity = ActivityHolder.currentActivity;
        if (task == null || activity == null) {
            return null;
        }
        TaskFlags.setBannerTask(task);
        WebView web = new WebView(activity);
        WebViewHelper.getInstance().setupWebView(activity, web, null, null);
        web.loadUrl(TaskUtils.getTemplateUrl(bannerType == 1 ? "smartBanner" : "banner"));
        return tellShowAndClose(web, listener);
    }

    /** The listener hears the view show when it is attached to a window and close when it is detached. */
    private static View tellShowAndClose(View view, final TaskViewListener listener) {
        if (listener != null) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) { listener.onShow(); }

                @Override
                public void onViewDetachedFromWindow(View v) { listener.onClose(); }
            });
        }
        return view;
    }

    public void showInterstitial(TaskViewListener listener, String interstitialStyle) {
        TaskInfo task = getTaskByPlace("sdk_inter");
        final Activity activity = ActivityHolder.currentActivity;
        if (task == null || activity == null) {
            return;
        }
        TaskFlags.setIntersTask(task);
        new TaskInterstitialWebView(activity, R.style.dordevo_task_dialog, task, (dialog, taskInfo, confirm) -> {
            dialog.dismiss();
            if (confirm) {
                executeTask(activity, taskInfo, taskInfo.getEnterType());
            }
        }, listener, interstitialStyle).show();
    }

    /** Sends the user to the task and starts checking it. */
    public void executeTask(Activity activity, TaskInfo task, String enterType) {
        if (activity == null || isCompleteOrClosed(task)) {
            return;
        }
        task.setEnterType(enterType);
        TaskFlags.setCurrentTask(task);
        TaskContentBean content = task.getTaskContentBean();
        String link = content == null ? null : !TextUtils.isEmpty(content.url) ? content.url : "market://details?id=" + content.getTarget_id();
        if (link != null) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception e) {
                LogUtil.e("open task error", e);
            }
        }
        TaskCheckService.addCheckTask(activity, task);
    }

    public void completeTask(Context context, TaskInfo task) {
        if (isCompleteOrClosed(task)) {
            return;
        }
        task.setTaskState(TaskInfo.TaskState.COMPLETED);
        TaskFlags.saveCompletedTask(task);
        StatisticsReporter.reportCompleted(task);
        TaskShowMsg.callbackRewards(context, task);
    }

    /** The target app confirmed the task. */
    public void verifyTask(Context context, TaskInfo task) {
        completeTask(context, task);
    }

    public void rewardTask(Context context, TaskInfo task) {
        TaskShowMsg.callbackRewards(context, task);
    }

    public void setRewards(String name, String pics, String description, int num, float coin) {
        rewardsName = name;
        rewardsPics = pics;
        rewardsDescription = description;
        rewardsNum = num;
        rewardsCoin = coin;
    }

    public void setTaskListHead(String picUrl, String userId, String vipLevel) {
        headPicUrl = picUrl;
        headUserId = userId;
        headVipLevel = vipLevel;
    }

    public void setTaskFinished(String taskId, boolean finished) {
        TaskInfo task = TaskStore.getInstance().getTask(taskId);
        if (task != null) {
            task.setTaskState(finished ? TaskInfo.TaskState.COMPLETED : TaskInfo.TaskState.RUNNING);
        }
    }

    public void startCheckService(Context context) {
        context.startService(new Intent(context, TaskCheckService.class));
    }

    public void stopInstallCheckService(Context context) {
        context.stopService(new Intent(context, TaskCheckAppInstallService.class));
    }

    public void destroy(Context context) {
        stopInstallCheckService(context);
        TaskFlags.setCurrentTask(null);
    }
}
