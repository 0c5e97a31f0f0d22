// Stand-in for the dordevo core's icon refresh (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import com.dordevo.adx.sdk.adboost.IconAdView;

public class IconRefreshRunnable implements Runnable {
    private final IconAdView view;

    public IconRefreshRunnable(IconAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.getParent() != null) {
            view.loadAd();
        }
    }
}
