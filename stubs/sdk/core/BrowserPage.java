// Stand-in for the dordevo core's browser page (sdk.core, the dordevo core library is not reachable here): a WebView on the intent's "url".
package sdk.core;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserPage extends AdPage {
    private WebView webView;

    @Override
    protected View createView() {
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient());
        String url = activity.getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        webView.destroy();
    }
}
