/*
 * Hosts a full-screen web page that shows one of three things, chosen in onCreate from intent
 * extras in this order: a single task, an external ad URL, or the task list. Web view setup is
 * handed to TaskWebHelper. JSBridge is reset to the OfferBridge protocol with OfferModule unless
 * the helper says the loaded URL needs the existing bridge config. onResume uses the isBack flag
 * and the state of TaskCheckService.checkThread to decide when to re-check a task and refresh the
 * page. onBackPressed asks the chrome client first, and onDestroy reports exit before cleanCache
 * destroys the web view.
 */
package com.dordevo.adx.sdk.task.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.base.utils.jsbridge.JSBridge;
import com.dordevo.adx.sdk.task.jsmodule.OfferModule;
import com.dordevo.adx.sdk.task.service.TaskCheckService;
import com.dordevo.adx.sdk.task.ui.webview.TaskWebChromeClient;
import com.dordevo.adx.sdk.task.ui.webview.TaskWebView;

import java.lang.Thread.State;

import sdk.core.LogUtil;
import sdk.core.SdkContext;
import sdk.core.StatisticsReporter;
import sdk.core.TaskFlags;
import sdk.core.TaskWebHelper;

/**
 * 描述: 积分墙界面
 */

public class WebActivity extends Activity{

    /**
     * Used only as a prefix in the onDestroy and cleanCache log lines.
     */
    private final String TAG = "TaskWebActivity";

    /**
     * Read from the "enterType" extra; passed to the exit report and exposed through getEnterType.
     */
    private String enterType;

    /**
     * Created in initWebView; onBackPressed asks it first, and a null value makes back always
     * finish the activity.
     */
    public TaskWebChromeClient webChromeClient;
    public boolean isSingleTask = false;
    public boolean isLoadByWebView = false;
    public boolean isShowDetailTask = false;
    public boolean isComeBack = false;

    public String adType;
    public String webTaskType;
    /**
     * Set when the user leaves to do a running task, so the next onResume treats the return as a
     * point to check the task.
     */
    private boolean isBack = false;

    public String taskId;
    /**
     * Set only in single-task mode; a non-empty value stops isStopCheck from marking the
     * leave-and-return cycle.
     */
    private String initTaskId;
    private TaskWebView webView;

    private View loadingView;
    private ViewGroup videoLayout;
    private RelativeLayout nonVideoLayout;

    /**
     * Only initToolBar assigns this field; the local variable in onCreate shadows it, so it stays
     * null outside the ad URL path.
     */
    public ActionBar actionBar;
    public boolean isShowRuleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dordevo_activity_web);

        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }

        LogUtil.d("TaskWebActivity onCreate");

        Intent intent = getIntent();
        enterType = intent.getStringExtra("enterType");
        adType = intent.getStringExtra("adTypeKey");
        // The first branch that claims the intent wins: a true "singleTask" extra skips the URL
        // check, even if "adUrl" is present.
        if (showDialogTask(intent)) {
            LogUtil.d("TaskWebActivity showDialogTask");
        } else if (showWebView(intent)) {
            LogUtil.d("TaskWebActivity showWebView");
        } else {
            showTaskList();
        }
    }

    /**
     * Returns true when the "singleTask" extra is true. The id is cached, then the intent's "id"
     * extra is blanked so later getIntent reads see no id.
     */
    private boolean showDialogTask(Intent intent) {
        boolean isSingle = intent.getBooleanExtra("singleTask", false);
        if (isSingle) {
            isSingleTask = true;
            taskId = intent.getStringExtra("id");
            initTaskId = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(taskId)) {
                SdkContext.taskCache.put("singleTask", taskId);
            }
            intent.putExtra("id", "");
            isShowDetailTask = intent.getBooleanExtra("showDetailTask", false);
            // A web view is built here only when "showDetailTask" is true; otherwise this mode
            // leaves webView null.
            if (isShowDetailTask) {
                webView = initWebView(false);
                resetJsBridge(false);
            }
        }
        return isSingle;
    }

    /**
     * The local flag shadows the field, and both are set together; a null or empty "adUrl" returns
     * false and falls through to the task list.
     */
    private boolean showWebView(Intent intent) {
        boolean isLoadByWebView = false;
        String adUrl = intent.getStringExtra("adUrl");
        webTaskType = intent.getStringExtra("singleTaskType");
        taskId = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(adUrl)) {
            isLoadByWebView = true;
            this.isLoadByWebView = true;
            // Must run before initWebView, because it fills the loading view and layouts that the
            // chrome client is built with; in the other two modes they stay null.
            initVideoView();
            // The toolbar is skipped for any URL containing "youtube", so the header passed to the
            // chrome client is null then.
            if (!adUrl.contains("youtube")) {
                initToolBar();
            }
            webView = initWebView(true);
            boolean isNeed = TaskWebHelper.getInstance().isJsBridgeNeeded(adUrl, webView);
            resetJsBridge(isNeed);
        }
        return isLoadByWebView;
    }

    private void showTaskList() {
        LogUtil.d("TaskWebActivity showTaskList");
        webView = initWebView(false);
        resetJsBridge(false);
    }

    /**
     * Clearing first drops any modules registered earlier, so only OfferModule answers the
     * OfferBridge protocol; when isNeed is true the config is left as it is.
     */
    private void resetJsBridge(boolean isNeed) {
        if (!isNeed) {
            JSBridge.getConfig().clear();
            JSBridge.getConfig().setProtocol("OfferBridge").registerModule(OfferModule.class);
        }
    }

    /**
     * Builds the web view only once; later calls return the existing one. The argument chooses
     * whether a progress bar and action bar title are wired into the clients.
     */
    private TaskWebView initWebView(boolean isLoadByWebView) {
        if (webView == null) {
            webView = this.findViewById(R.id.dordevo_task_webView);
            LogUtil.d("TaskWebActivity init webView");
            if (isLoadByWebView) {
                ProgressBar progressBar = this.findViewById(R.id.dordevo_task_progress);
                TextView header = null;
                if (actionBar != null) {
                    View customView = actionBar.getCustomView();
                    header = customView.findViewById(R.id.dordevo_task_actionbar_title);
                }
                webChromeClient = TaskWebHelper.getInstance().createChromeClient(this, progressBar, header, webView, loadingView, videoLayout, nonVideoLayout);
                TaskWebHelper.getInstance().configureWebView(this, webView);
                TaskWebHelper.getInstance().bindChromeClient(this, webChromeClient);
                WebViewClient webClient = TaskWebHelper.getInstance().createWebViewClient(progressBar);
                webView.setWebViewClient(webClient);
            } else {
                webChromeClient = TaskWebHelper.getInstance().createChromeClient(this, null, null, webView, loadingView, videoLayout, nonVideoLayout);
                WebViewClient webClient = TaskWebHelper.getInstance().createWebViewClient(null);
                webView.setWebViewClient(webClient);
            }
            // The helper may return a different instance, so the field is reassigned and the
            // chrome client is set on whatever it returns.
            webView = TaskWebHelper.getInstance().attachTaskWebView(this, webView, adType, webTaskType);
            webView.setWebChromeClient(webChromeClient);
        }
        return webView;
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Must run before the thread-state check below, because it rewrites isBack, which that
            // check reads.
            boolean isStopCheck = isStopCheck();
            LogUtil.d("TaskWebActivity onResume adType:" + adType + " initTaskId:" + initTaskId + " stopCheck:" + isStopCheck);

            // The rewards message is shown only when the activity is not showing an ad URL.
            if (!isLoadByWebView) {
                if (!TextUtils.isEmpty(initTaskId)) {
                }
                TaskShowMsg.showRewardsMsg(this);
            }

            if (isStopCheck) {
                TaskWebHelper.getInstance().stopCheckTask(this);
            }

            TaskWebHelper.getInstance().resumeTask(this);

            boolean isWaiting = false;
            if (TaskCheckService.checkThread != null) {
                State state = TaskCheckService.checkThread.getState();
                LogUtil.d("TaskWebActivity state:"+state);
                // Example: after the user leaves for a running task, isBack is true, so a
                // TIMED_WAITING thread does not count as waiting on that resume.
                if (State.WAITING.equals(state) || (State.TIMED_WAITING.equals(state) && !isBack)) {
                    isWaiting = true;
                }
            }
            LogUtil.d("TaskWebActivity isWaiting:"+isWaiting);
            // The task is checked and the page refreshed when this is a return from a task or the
            // check thread is idle.
            if (isStopCheck || isWaiting) {
                TaskWebHelper.getInstance().checkTask(this, taskId);
                TaskWebHelper.getInstance().refreshWebView(this, webView);
            }
            signSingleTaskBackState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true unless the user is leaving for a running task. Example: with no initTaskId and
     * a task running, the first resume sets isBack and returns false; the next resume clears
     * isBack and returns true.
     */
    private boolean isStopCheck() {
        boolean isStopCheck = true;
        LogUtil.d("TaskWebActivity is back :" + isBack);
        try {
            if (isBack) {
                isBack = false;
                return true;
            }

            // 离开去做任务时先标记，返回后再检查
            if (TextUtils.isEmpty(initTaskId) && TaskFlags.isTaskRunning()) {
                isBack = true;
                return false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return isStopCheck;
    }

    /**
     * Applies only in single-task or URL mode. It flips isComeBack on each call, and every second
     * call also clears webTaskType.
     */
    private void signSingleTaskBackState() {
        if (isSingleTask || isLoadByWebView) {
            if (!isComeBack) {
                isComeBack = true;
            } else {
                isComeBack = false;
                webTaskType = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            boolean result = true;
            if (webChromeClient != null) {
                result = webChromeClient.onBackPressed();
            }

            // A false result from the chrome client means the page handles back itself. In list
            // mode it goes back in history unless the URL contains "offer", closes the rule dialog
            // through closeModule(), or else finishes. In URL mode it only reports back, and the
            // activity stays open.
            if (!result) {
                if (!isLoadByWebView) {
                    if (webView != null && webView.getUrl() != null && !webView.getUrl().contains("offer") && webView.canGoBack()) {
                        webView.goBack();
                    } else if (isShowRuleDialog && webView != null) {
                        webView.loadUrl("javascript:closeModule()");
                        isShowRuleDialog = false;
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    TaskWebHelper.getInstance().reportBack(this, webView);
                }
            } else {
                // With no chrome client, or a true result, the activity finishes and the back
                // action is reported.
                super.onBackPressed();
                TaskWebHelper.getInstance().reportBack(this, webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is forwarded to the helper, and super is not called.
        TaskWebHelper.getInstance().handleActivityResult(requestCode, resultCode, intent);
    }

    public String getEnterType() {
        return enterType;
    }

    public TaskWebView getWebView() {
        return webView;
    }

    public boolean isShowDetailTask() {
        return isShowDetailTask;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG + " fantasy onDestroy");
        // Exit is reported only when no task is running and the activity is not in single-task
        // mode.
        if (!TaskFlags.isTaskRunning() && !isSingleTask) {
            StatisticsReporter.reportExit(enterType, adType);
        }
        cleanCache();
    }

    private void initVideoView() {
        try {
            videoLayout = this.findViewById(R.id.dordevo_task_videoLayout);
            nonVideoLayout = this.findViewById(R.id.dordevo_task_nonVideoLayout);
            // Inflated without a parent; the chrome client receives it from initWebView.
            loadingView = this.getLayoutInflater().inflate(R.layout.dordevo_view_loading_video, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates and binds the action bar once, using the taskId set by showWebView; later calls only
     * show it again.
     */
    private void initToolBar() {
        try {
            if (actionBar == null) {
                actionBar = TaskWebHelper.getInstance().createActionBar(this);
                actionBar.show();
                TaskWebHelper.getInstance().bindActionBar(this, actionBar, taskId);
            } else {
                actionBar.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the mode flags and releases the view references. Afterwards getWebView returns null.
     */
    public void cleanCache() {
        LogUtil.d(TAG + " onDestroy");
        isComeBack = false;
        isShowDetailTask = false;
        isLoadByWebView = false;
        if (!TextUtils.isEmpty(webTaskType)) {
            webTaskType = null;
        }
        if (isShowRuleDialog) {
            isShowRuleDialog = false;
        }
        if (!TextUtils.isEmpty(taskId)) {
            taskId = null;
        }
        if (SdkContext.taskCache != null) {
        }
        if (webView != null) {
            // The clients are detached before destroy, and clearCache(true) also removes cached
            // disk files.
            webView.setWebChromeClient(null);
            webView. setWebViewClient(null);
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        if (loadingView != null) {
            loadingView = null;
        }
        if (videoLayout != null) {
            videoLayout = null;
        }
        if (nonVideoLayout != null) {
            nonVideoLayout = null;
        }
        if (webChromeClient != null) {
            webChromeClient = null;
        }
        if (actionBar != null) {
            actionBar = null;
        }
    }
}
