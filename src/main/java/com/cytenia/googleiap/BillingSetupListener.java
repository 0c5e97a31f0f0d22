/*
 * Callbacks that report whether billing client setup finished or failed, with a response code.
 */
package com.cytenia.googleiap;

public interface BillingSetupListener {
    void onSetupFailed(int billingResponseCode);

    void onSetupFinished();
}
