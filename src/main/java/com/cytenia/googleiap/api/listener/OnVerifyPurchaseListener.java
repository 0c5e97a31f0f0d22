/*
 * Takes the verified purchase on success, or a code and message on error.
 */
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.GooglePurchase;

public interface OnVerifyPurchaseListener {
    void onVerifyFinish(GooglePurchase purchase);
    void onVerifyError(final int responseCode, String msg);
}
