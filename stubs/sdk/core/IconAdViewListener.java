// Stand-in for the dordevo core's icon view listener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import com.dordevo.adx.sdk.adboost.IconAdView;

public class IconAdViewListener implements AdListener {
    private final IconAdView view;

    public IconAdViewListener(IconAdView view) {
        this.view = view;
    }

    @Override
    public void onAdShow() {
        view.isReady = true;
        view.setOnClickListener(v -> IconAdView.adClick());
        if (view.adListener != null) {
            view.adListener.onAdShow();
        }
    }
}
