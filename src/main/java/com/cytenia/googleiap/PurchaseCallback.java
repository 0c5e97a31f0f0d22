/*
 * Receives purchase outcomes from the billing layer; IapClient implements it and forwards each
 * outcome to its purchase listener.
 */
package com.cytenia.googleiap;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback {

    public void onPurchaseCompleted(int responseCode, Purchase purchase);

    public void onPurchasePending(int responseCode, Purchase purchase);

    public void onPurchaseCanceled();

    public void onPurchaseFailed(int errorCode);
}
