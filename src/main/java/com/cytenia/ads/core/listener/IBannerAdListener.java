/*
 * Banner callbacks for click, failure with code, hide, and show.
 */
package com.cytenia.ads.core.listener;

public interface IBannerAdListener {

    void onAdClick();

    void onAdFailed(int code, String message);

    void onAdHide();

    void onAdShow();
}
