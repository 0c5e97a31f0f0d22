// Stand-in for the dordevo core's WebViewHelper (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper {
    private static final WebViewHelper instance = new WebViewHelper();

    public static WebViewHelper getInstance() {
        return instance;
    }

    /** Turns scripts on; the close view shows once the page has loaded. */
    public void setupWebView(Activity activity, WebView webView, final View closeView, Object extra) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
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
