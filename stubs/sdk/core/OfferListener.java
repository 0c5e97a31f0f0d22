// Stand-in for the dordevo core's offer ad listener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import com.dordevo.adx.sdk.adboost.OfferAd;

public class OfferListener implements AdListener {
    private final OfferAd ad;

    public OfferListener(OfferAd ad) {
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
