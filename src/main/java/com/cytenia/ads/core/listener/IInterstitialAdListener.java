package com.cytenia.ads.core.listener;

/**
 * Set through IInterstitialAd.setAdListener. Load results go to OnAdLoadListener instead.
 */
public interface IInterstitialAdListener {

    /**
     * 点击回调
     */
    void onAdClick();

    /**
     * 广告关闭回调
     */
    void onAdClose();

    /**
     * 广告展示回调
     */
    void onAdShow();

    /**
     * 广告展示失败回调
     * @param code 错误码
     * @param msg 错误信息
     */
    void onAdShowFailed(int code, String msg);
}
