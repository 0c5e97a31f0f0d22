/*
 * Callback contract for ad events: the init state, plus banner, interstitial and rewarded-ad
 * results.
 */
package com.melnotro.sg_sdklibary;

public interface SG_IZeusSDKListener {

    void onZeusAdsInit(int state);

    void onZeusAdsBannerShow(int error);

    void onZeusAdsInterAdsShow(int error);

    void onZeusAdsRewardAdsShow(int error);

    void onZeusAdsRewardAdsLoaded(int error);

}
