// Stand-in for the dordevo common core's AdCallback (common.core, the dordevo core library is not reachable here).
package common.core;

import com.dordevo.adx.sdk.adboost.AdError;

public interface AdCallback {
    void onDisplayed(Object ad);

    void onDismissed(Object ad);

    void onClicked(Object ad);

    void onError(Object ad, AdError error);
}
