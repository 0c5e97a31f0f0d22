/*
 * Receives the ads SDK init result; CyteNiaAds calls onFailed for a null activity.
 */
package com.cytenia.ads.api.listener;

public interface InitListener {

    void onFinish();

    void onFailed(String message);
}
