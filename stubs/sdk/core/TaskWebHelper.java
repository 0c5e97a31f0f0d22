// Stand-in for the dordevo core's offer wall page helper (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.base.utils.jsbridge.JSBridge;
import com.dordevo.adx.sdk.task.service.TaskCheckService;
import com.dordevo.adx.sdk.task.ui.WebActivity;
import com.dordevo.adx.sdk.task.ui.webview.TaskWebChromeClient;
import com.dordevo.adx.sdk.task.ui.webview.TaskWebView;

public class TaskWebHelper {
    private static final TaskWebHelper instance = new TaskWebHelper();

    public static TaskWebHelper getInstance() {
        return instance;
    }

    /** A page of the SDK's own templates talks to the offer bridge; another page keeps its own. */
    public boolean isJsBridgeNeeded(String url, TaskWebView webView) {
        return !url.startsWith("file:///android_asset/");
    }

    /** The page's calls of the JS bridge run with the activity. */
    public TaskWebChromeClient createChromeClient(final WebActivity activity, ProgressBar progressBar, TextView header, TaskWebView webView,
                                                  View loadingView, ViewGroup videoLayout, RelativeLayout nonVideoLayout) {
        return new TaskWebChromeClient(activity, webView, loadingView, videoLayout, nonVideoLayout) {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return JSBridge.onJsPrompt(activity, message, result) || super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };
    }

    public void configureWebView(WebActivity activity, TaskWebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    public void bindChromeClient(WebActivity activity, TaskWebChromeClient client) {
        client.setOrientation(activity.getRequestedOrientation());
        client.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    /** The progress bar shows while a page loads. */
    public WebViewClient createWebViewClient(final ProgressBar progressBar) {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        };
    }

    /** Loads the page the activity was opened for: the ad url, the task's detail or the task list. */
    public TaskWebView attachTaskWebView(WebActivity activity, TaskWebView webView, String adType, String webTaskType) {
        String adUrl = activity.getIntent().getStringExtra("adUrl");
        if (adUrl != null && !adUrl.isEmpty()) {
            webView.loadUrl(adUrl);
        } else {
            webView.loadUrl(TaskUtils.getTemplateUrl(activity.isShowDetailTask() ? "offerDetail" : "offer"));
        }
        return webView;
    }

    public void stopCheckTask(WebActivity activity) {
        activity.stopService(new Intent(activity, TaskCheckService.class));
    }

    /** Back from a task: the running task is checked again. */
    public void resumeTask(WebActivity activity) {
        TaskInfo task = TaskFlags.getCurrentTask();
        if (task != null && task.getTaskState() == TaskInfo.TaskState.RUNNING) {
            TaskCheckService.addCheckTask(activity, task);
        }
    }

    public void checkTask(WebActivity activity, String taskId) {
        TaskInfo task = TaskStore.getInstance().getTask(taskId);
        if (task != null) {
            TaskCheckService.addCheckTask(activity, task);
        }
    }

    public void refreshWebView(WebActivity activity, TaskWebView webView) {
        if (webView != null) {
            webView.reload();
        }
    }

    public void reportBack(WebActivity activity, TaskWebView webView) {
        if (activity.isFinishing()) {
            return;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    /** The offer pages start no activity for a result. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public ActionBar createActionBar(WebActivity activity) {
        ActionBar actionBar = activity.getActionBar();
        TextView title = new TextView(activity);
        title.setId(R.id.dordevo_task_actionbar_title);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(title);
        return actionBar;
    }

    public void bindActionBar(WebActivity activity, ActionBar actionBar, String taskId) {
        TaskInfo task = TaskStore.getInstance().getTask(taskId);
        ((TextView) actionBar.getCustomView().findViewById(R.id.dordevo_task_actionbar_title)).setText(task == null ? "" : task.getName());
    }
}
