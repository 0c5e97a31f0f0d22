// Stand-in for the dordevo common core's ExitAdCallback (common.core, the dordevo core library is not reachable here).
package common.core;

import com.dordevo.adx.sdk.adboost.AdError;

public interface ExitAdCallback {
    void onDisplayed(ExitAd ad);

    void onDismissed(ExitAd ad);

    void onClicked(ExitAd ad);

    void onNoClicked(ExitAd ad);

    void onExitClicked(ExitAd ad);

    void onError(ExitAd ad, AdError error);
}
