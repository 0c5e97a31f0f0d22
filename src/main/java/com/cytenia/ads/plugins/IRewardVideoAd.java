package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.listener.IRewardAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;

/**
 * Same load and show split as IInterstitialAd, plus the unit id, the network name and an isShowing
 * check.
 */
public interface IRewardVideoAd {

    /**
     * 设置回调监听
     * @param listener
     */
    void setAdListener(IRewardAdListener listener);

    /**
     * 获取广告单元ID
     * @return
     */
    String getAdUnitId();

    /**
     * 获取广告网络
     * @return
     */
    String getNetwork();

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

    boolean isShowing();

    /**
     * 展示广告
     * @param activity
     * @param location
     */
    void showAd(Activity activity, String location);
}
