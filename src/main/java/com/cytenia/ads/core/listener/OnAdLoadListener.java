/*
 * Load result callback passed to interstitial and reward loadAd.
 */
package com.cytenia.ads.core.listener;

public interface OnAdLoadListener {
    void onAdError(String adUnitId, final int error, String errorMsg);

    void onAdLoaded();
}
