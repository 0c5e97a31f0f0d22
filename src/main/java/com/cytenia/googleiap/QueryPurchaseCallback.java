/*
 * Delivers the owned purchases for one sku type, along with the response code.
 */
package com.cytenia.googleiap;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface QueryPurchaseCallback {

    public void onQueryPurchaseFinish(String skuType, int responseCode, List<Purchase> purchases);
}
