/*
 * Banner control: set a listener, show into a given layout, hide, and destroy.
 */
package com.cytenia.ads.plugins;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytenia.ads.core.listener.IBannerAdListener;

public interface IBannerAd {
    void setAdListener(IBannerAdListener listener);

    void showAd(Activity activity, ViewGroup adLayout, String adUnitId);

    void hideAd();

    void destroyAd();
}
