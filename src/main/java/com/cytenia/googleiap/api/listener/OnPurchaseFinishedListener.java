/*
 * Reports how a purchase ended: completed or pending carry a code and purchase, failed only a
 * code, error only a message.
 */
package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

/**
 * @Description 支付完成结果回调.
 */
public interface OnPurchaseFinishedListener {


    void onPurchaseCompleted(final int responseCode, final PurchaseInfo purchase);

    void onPurchasePending(final int responseCode, final PurchaseInfo purchase);

    void onPurchaseCanceled();

    void onPurchaseFailed(final int responseCode);

    void onPurchaseError(String error);
}
