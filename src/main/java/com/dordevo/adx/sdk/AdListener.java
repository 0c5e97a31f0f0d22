/*
 * Every callback gets the AdBase that names the ad's type and page; onAdError also receives a
 * message and an exception.
 */
package com.dordevo.adx.sdk;

import com.dordevo.adx.sdk.ads.model.AdBase;

/**
 * 广告回调, 通过 SDKAgent.setAdListener 设置
 */
public interface AdListener {

    void onAdNoFound(AdBase ad);

    void onAdShow(AdBase ad);

    void onAdClicked(AdBase ad);

    void onAdClosed(AdBase ad);

    void onAdLoadSucceeded(AdBase ad);

    void onAdError(AdBase ad, String msg, Exception e);
}
