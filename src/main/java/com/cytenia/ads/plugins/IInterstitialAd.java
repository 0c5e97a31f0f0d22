package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.listener.IInterstitialAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;

/**
 * Loading and showing are separate steps. isAdReady tells whether a loaded ad can be shown.
 */
public interface IInterstitialAd {

    /**
     * 设置回调监听
     * @param listener
     */
    void setAdListener(IInterstitialAdListener listener);

    /**
     * 加载广告
     */
    void loadAd(OnAdLoadListener adLoadListener);

    /**
     * 销毁广告
     */
    void destroyAd();

    /**
     * 广告是否准备好
     * @return
     */
    boolean isAdReady();

    /**
     * 展示广告
     * @param activity
     * @param location
     */
    void showAd(Activity activity, String location);

}
