/*
 * Interstitial ad callbacks: the shared show and error events plus a close event.
 */
package com.cytenia.ads.api.listener;

public interface InterstitialAdListener extends BaseAdListener {

    void onAdClose();

}
