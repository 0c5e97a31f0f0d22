// Stand-in for the dordevo core's more ad listener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import com.dordevo.adx.sdk.adboost.MoreAd;

public class MoreListener implements AdListener {
    private final MoreAd ad;

    public MoreListener(MoreAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdShow() {
        LogUtil.event(AdConstants.platform, ad.getPlacementId(), null, "show");
        if (ad.adListener != null) {
            ad.adListener.onAdShow();
        }
    }
}
