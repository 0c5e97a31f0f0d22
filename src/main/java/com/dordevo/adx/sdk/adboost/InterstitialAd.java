/*
 * Wraps an InterstitialAdapter. Loading installs a listener built around this object and uses the
 * shared SdkContext.context. show passes an ad id to the adapter and destroy tears the adapter
 * down; both log failures instead of throwing them.
 */
package com.dordevo.adx.sdk.adboost;

import sdk.core.AdConstants;
import sdk.core.AdListener;
import sdk.core.InterstitialAdapter;
import sdk.core.InterstitialListener;
import sdk.core.LogUtil;
import sdk.core.SdkContext;

public class InterstitialAd {

    private InterstitialAdapter interstitialAdapter;
    public AdListener adListener;

    public InterstitialAd() {
        interstitialAdapter = new InterstitialAdapter();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        interstitialAdapter.setAdListener(new InterstitialListener(this));
        interstitialAdapter.loadAd(SdkContext.context);
    }

    /**
     * Static check on the adapter, not tied to this instance's load.
     */
    public static boolean hasInterstitial(String adid) {
        return InterstitialAdapter.hasInterstitial(adid);
    }

    public void show(String adid) {
        try {
            if (interstitialAdapter != null) {
                interstitialAdapter.show(adid);
            }
        } catch (Exception e) {
            LogUtil.error("Interstitial show e",e);
        }
    }

    public void destroy() {
        try {
            if (interstitialAdapter != null) {
                interstitialAdapter.destroy();
            }
        } catch (Exception e) {
            LogUtil.error("interstitial destory e", e);
        }
    }

    public String getPlacementId() {
        return AdConstants.interstitialId;
    }

}
