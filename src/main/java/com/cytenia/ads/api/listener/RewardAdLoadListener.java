/*
 * Tells whether a rewarded ad finished loading and is ready, or failed with a code and reason;
 * registered through CyteNiaAds.setRewardAdLoadListener.
 */
package com.cytenia.ads.api.listener;

public interface RewardAdLoadListener {

    /**
     * 广告请求成功，准备就绪
     */
    void onRewardAdReady();

    /**
     * 广告请求失败
     */
    void onRewardAdLoadFailed(int errorCode,
                              String reason);
}
