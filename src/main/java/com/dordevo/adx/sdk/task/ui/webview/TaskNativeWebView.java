/*
 * Renders a native feed task as a fixed-size RelativeLayout that holds an inflated WebView layout
 * loading a template URL. Construction sizes the view for pad or phone, then inflates and
 * configures the WebView. Attaching sets the native-attached flag and reports a show while the
 * native flag is set. Detaching clears the attached flag and, on the one detach that consumes the
 * native flag, reports a close for a stored task that is not completed and may refresh tasks. When
 * the window becomes visible again and the stored copy of the task is completed or closed,
 * reloadUi swaps in the current "sdk_native" task and loads its template.
 */
package com.dordevo.adx.sdk.task.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.task.TaskAgent;
import com.dordevo.adx.sdk.task.jsmodule.OfferModule;

import sdk.core.AppContextHolder;
import sdk.core.LogUtil;
import sdk.core.SizeUtil;
import sdk.core.StatisticsReporter;
import sdk.core.TaskBranch;
import sdk.core.TaskFlags;
import sdk.core.TaskInfo;
import sdk.core.TaskManager;
import sdk.core.TaskStore;
import sdk.core.TaskUtils;
import sdk.core.WebViewHelper;

/**
 * 信息流WebView
 */
public class TaskNativeWebView extends RelativeLayout {
    /**
     * 调试标签
     */
    private final String TAG = "TaskNativeWebView";

    private Activity mContext;
    /**
     * 任务实例对象
     */
    private TaskInfo mTask;

    /**
     * The inflated layout currently added. reloadUi removes it before adding a replacement, so
     * only one is ever attached.
     */
    private View showView;

    /**
     * 初始化：初始化视图尺寸、视图组件、可点击参数
     */
    public TaskNativeWebView(Activity context, TaskInfo task, String taskStyle) {
        // Sizing comes before components, and setClickable(true) makes this layout consume touches
        // that the WebView does not take, so they do not fall through to views behind it.
        super(context);
        mTask = task;
        mContext = context;
        initViewSize(context);
        initViewComponent(context, taskStyle);
        setClickable(true);
    }

    /**
     * Leaves mTask and mContext null: no WebView is created, and the attach, detach and visibility
     * handlers skip their task-specific work.
     */
    public TaskNativeWebView(Context context) {
        super(context);
    }

    /**
     * 初始化视图尺寸
     */
    private void initViewSize(Activity context) {
        int width;
        int height;
        // Both sizes have the same 1.28 aspect ratio (640/500 = 320/250 = 1.28); a pad gets twice
        // the phone size in dp.
        boolean isPad = OfferModule.isPad(context, null);
        if (isPad) {
            width = SizeUtil.dp2px(context, 640);
            height = SizeUtil.dp2px(context, 500);
        } else {
            width = SizeUtil.dp2px(context, 320);
            height = SizeUtil.dp2px(context, 250);
        }
        this.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /**
     * 初始化视图组件
     */
    private void initViewComponent(Activity context, String taskStyle) {
        // Only NullPointerException is caught, for example when findViewById finds no WebView or
        // inflation failed; any other exception propagates to the caller.
        try {
            showView = initContainerView();
            if (showView != null) {
                // Despite its name, taskStyle is already a template name: the constructor's
                // argument or the templateName that reloadUi computes.
                String url = TaskUtils.getTemplateUrl(taskStyle);
                WebView web = showView.findViewById(R.id.dordevo_task_show_location_web);

                WebViewHelper helper = WebViewHelper.getInstance();
                helper.setupWebView(context, web, null, null);

                //透明背景
                web.setBackgroundColor(Color.TRANSPARENT);
                //阻止背景层点击事件,和其他布局点击冲突
                web.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            return true;
                        }
                        return false;
                    }
                });

                web.loadUrl(url);
                addView(showView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化容器View
     */
    private View initContainerView() {
        View containerView = null;
        try {
            int id = R.layout.dordevo_task_round_corner_web;
            // Inflates with the application context from AppContextHolder and a null root, so the
            // layout's root layout_* attributes are dropped. The MATCH_PARENT params set next make
            // it fill this view.
            LayoutInflater inflater = (LayoutInflater) AppContextHolder.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            containerView = inflater.inflate(id, null);
            containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return containerView;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return containerView;
    }

    /**
     * 移除屏幕结束处理：本地表示信息流移除；发送信息流关闭统计数据
     */
    @Override
    protected void onDetachedFromWindow() {
        // The attached flag is cleared on every detach. The native flag is consumed here, so only
        // the first detach after it is set reports and refreshes. The close is reported only while
        // the store still holds the task and it is not completed. The refresh does not depend on
        // completion, only on the skip flag.
        TaskFlags.setNativeAttached(false);
        boolean nativeFlag = TaskFlags.isNativeFlag();
        LogUtil.log(TAG + " remove task native");
        if (nativeFlag) {
            TaskFlags.setNativeFlag(false);
            if (mTask != null) {
                TaskInfo oldTask = TaskStore.getInstance().getTask(mTask.getId());
                boolean completed = TaskManager.getInstance().isTaskCompleted(oldTask);
                if (oldTask != null && !completed) {
                    LogUtil.log(TAG + " statistical native close,taskId:" + mTask.getId() + " complete:" + completed);
                    StatisticsReporter.reportClose(mTask);
                }
                if (!TaskFlags.shouldSkipRefreshOnNativeClose()) {
                    TaskManager.getInstance().refreshTasks();
                }
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     *     显示到屏幕：本地表示已显示；发送统计数据
    */
    @Override
    protected void onAttachedToWindow() {
        // Every attach while the native flag is set reports a show, because the flag is not
        // cleared here.
        TaskFlags.setNativeAttached(true);
        LogUtil.log(TAG + " show task native");
        boolean nativeFlag = TaskFlags.isNativeFlag();
        if (nativeFlag) {
            if (mTask != null) {
                LogUtil.log(TAG + " statistical native show,taskId:" + mTask.getId());
                StatisticsReporter.reportShow(mTask, mTask.getEnterType());
            }
        }
        super.onAttachedToWindow();
    }

    /**
     * 移除屏幕后，重新加载信息流
     */
    public void reloadUi() {
        // Does nothing unless native data exists, a task is returned for "sdk_native" and that
        // task has a current branch; otherwise the old page stays. For example, an empty style
        // with a branch that shows rules becomes "default" and then "nativeRule", and "photo"
        // gives "nativeHasResource". Any other style leaves templateName null, but a new view is
        // still built.
        boolean sdkNative = TaskAgent.hasNativeTaskData();
        if (sdkNative) {
            TaskInfo nativeTask = TaskManager.getInstance().getTaskByPlace("sdk_native");
            if (nativeTask != null) {
                TaskBranch taskBranch = nativeTask.getCurTaskBranch();
                if (taskBranch != null) {
                    LogUtil.log(TAG + " statistical native show,taskId:" + nativeTask.getId());

                    // mTask is swapped first so that later detach and visibility checks look at
                    // the new task.
                    mTask = nativeTask;

                    removeView(showView);
                    String placeId = "sdk_native";
                    nativeTask.setEnterType(StatisticsReporter.getEnterType(placeId));
                    // The show is reported here directly, without regard to the native flag,
                    // unlike onAttachedToWindow.
                    StatisticsReporter.reportShow(nativeTask, nativeTask.getEnterType());
                    TaskFlags.setNativeTask(nativeTask);
                    boolean ruleExist = taskBranch.isShowRule();
                    String nativeStyle = nativeTask.getTaskContentBean().getSdkNativeStyle();
                    if (TextUtils.isEmpty(nativeStyle)) {
                        nativeStyle = "default";
                    }
                    String templateName = null;
                    switch (nativeStyle) {
                        case "default":
                            if (ruleExist) {
                                templateName = "nativeRule";
                            } else {
                                templateName = "nativeDesc";
                            }
                            break;
                        case "photo":
                            templateName = "nativeHasResource";
                            break;
                    }

                    initViewComponent(mContext, templateName);
                }
            }
        }
    }

    /**
     * 窗口重新可见时，任务已完成或已关闭则重新加载信息流
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Reloads only when the store's copy is COMPLETED or CLOSE. A task missing from the store
        // gives a null state, which equals neither state, so nothing reloads. INVISIBLE and GONE
        // are only logged.
        if (visibility == VISIBLE) {
            LogUtil.log(TAG + " native VISIBLE");
            if (mTask != null) {
                String taskId = mTask.getId();
                TaskInfo newTask = TaskStore.getInstance().getTask(taskId);
                TaskInfo.TaskState state = newTask == null ? null : newTask.getTaskState();
                LogUtil.log(TAG + " native VISIBLE:" + state);
                if (TaskInfo.TaskState.COMPLETED.equals(state) || TaskInfo.TaskState.CLOSE.equals(state)) {
                    reloadUi();
                }
            }
        } else if (visibility == INVISIBLE || visibility == GONE) {
            LogUtil.log(TAG + " native INVISIBLE");
        }
    }
}
