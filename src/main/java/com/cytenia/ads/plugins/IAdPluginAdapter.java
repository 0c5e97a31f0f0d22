/*
 * Gives every IAdPlugin method an empty default, so a subclass overrides only what its platform
 * uses.
 */
package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IInitListener;
import com.cytenia.base.api.AdPlatform;

import java.util.List;

public abstract class IAdPluginAdapter implements IAdPlugin {
    @Override
    public AdPlatform getAdPlatform() {
        return null;
    }

    @Override
    public void init(Activity activity, List<String> testDevices, IInitListener listener) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isCMPRequired() {
        // By default, CMP consent is treated as not required.
        return false;
    }

    @Override
    public boolean isSupport(AdType adType) {
        // Reports every ad type as unsupported unless a subclass overrides it.
        return false;
    }

    @Override
    public void showCMPForExistUser(Activity activity) {

    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String adUnitId) {
        // The ad getters return null by default, so callers must null-check before loading or
        // showing.
        return null;
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String adUnitId) {
        return null;
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String adUnitId) {
        return null;
    }
}
