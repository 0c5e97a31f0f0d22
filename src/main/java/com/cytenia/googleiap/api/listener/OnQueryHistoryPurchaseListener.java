package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

import java.util.List;

/**
 * @Description 查询存档交易记录.
 */
public interface OnQueryHistoryPurchaseListener {
    /**
     * 请求交易历史回调
     *
     * @param productType  {@link BillingClient.ProductType}
     * @param responseCode {@link BillingClient.BillingResponseCode}
     * @param purchases    Purchase数据
     */
    void onPurchaseHistoryResponse(String productType, final int responseCode, List<PurchaseInfo> purchases);
}
