/*
 * Show and close callbacks passed into TaskAgent's native, banner and interstitial methods.
 */
package com.dordevo.adx.sdk.task;

public interface TaskViewListener {
    void onShow();

    void onClose();
}
