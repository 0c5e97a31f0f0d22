/*
 * Native ad callbacks: the shared show and error events plus a hide event.
 */
package com.cytenia.ads.api.listener;

public interface NativeAdListener extends BaseAdListener {

    /**
     * 广告隐藏
     */
    void onAdHide();

}
