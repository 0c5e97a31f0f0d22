package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

import java.util.List;

/**
 * Success and failure share this one callback; only responseCode tells them apart.
 */
public interface OnQueryPurchaseAsyncListener {

    /**
     * 查询交易完成回调
     *
     * @param productType   ProductType {@link BillingClient.ProductType}
     * @param responseCode  {@link BillingClient.BillingResponseCode}
     * @param purchasesList Purchase数据
     */
    void onQueryPurchaseFinish(String productType, final int responseCode,
                               List<PurchaseInfo> purchasesList);
}
