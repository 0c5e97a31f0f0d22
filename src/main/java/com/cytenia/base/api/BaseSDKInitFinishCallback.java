package com.cytenia.base.api;

/**
 * Passed to CyteNiaPlatform.init, which hands it unchanged to ZeusOSSDK.init.
 */
public interface BaseSDKInitFinishCallback {

    /**
     * base sdk init finish callback
     */
    void onInitFinish();
}
