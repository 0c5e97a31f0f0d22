/*
 * Show and error callbacks inherited by the banner, interstitial, native and reward-video
 * listeners.
 */
package com.cytenia.ads.api.listener;

public interface BaseAdListener {
    /**
     * 广告展示
     */
    void onAdShow();

    /**
     *广告错误回调
     */
    void onAdError(int errorCode,
                   String reason);

}
