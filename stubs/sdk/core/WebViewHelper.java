// Stand-in for the dordevo core's WebViewHelper (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.Activity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordevo.adx.sdk.base.utils.jsbridge.JSBridge;

public class WebViewHelper {
    private static final WebViewHelper instance = new WebViewHelper();

    public static WebViewHelper getInstance() {
        return instance;
    }

    /** Turns scripts on, the page's calls of the JS bridge run with the activity; the close view shows once the page has loaded. */
    public void setupWebView(final Activity activity, WebView webView, final View closeView, Object extra) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return JSBridge.onJsPrompt(activity, message, result) || super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        if (closeView != null) {
            closeView.setVisibility(View.INVISIBLE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (closeView != null) {
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
