package com.dordevo.adx.sdk.task.ui.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class TaskWebView extends WebView {
    TaskWebChromeClient chromeClient;

    public TaskWebView(Context context) {
        super(context);
    }

    public TaskWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set once the video-end interface is registered, so repeated loadUrl calls add it only once.
     */
    private boolean addedJavascriptInterface = false;

    private void addJavascriptInterface() {
        if (!addedJavascriptInterface) {
            // Add javascript interface to be called when the video ends (must be done before page load)
            addJavascriptInterface(new TaskWebView.JavascriptInterface(), "_VideoEnabledWebView"); // Must match Javascript interface name used by TaskWebChromeClient
            addedJavascriptInterface = true;
        }
    }

    @Override
    public void loadUrl(String url) {
        // Registered on the first loadUrl, before any page loads, so the injected script can reach
        // it.
        addJavascriptInterface();
        super.loadUrl(url);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is enabled for any client. Only a TaskWebChromeClient is kept for video-end
        // calls; another client leaves the earlier one in place.
        getSettings().setJavaScriptEnabled(true);
        if (client != null && client instanceof TaskWebChromeClient) {
            chromeClient = (TaskWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    /**
     * Javascript interface to call to notify the app that the video has ended
     */
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void notifyVideoEnd() { // Must match Javascript interface method used by TaskWebChromeClient
            // This code is not executed in the UI thread, so we must force that to happen
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // If no TaskWebChromeClient was set, the video-end call is ignored.
                    if (chromeClient != null) {
                        chromeClient.onHideCustomView();
                    }
                }
            });
        }
    }


}
