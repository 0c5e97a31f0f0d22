package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.PurchaseInfo;

/**
 * A repeated consume has its own callback, without a response code, separate from failure.
 */
public interface OnConsumeFinishedListener {

    /**
     * 消耗成功
     *
     * @param purchase purchase
     */
    void onConsumeSuccess(PurchaseInfo purchase);

    /**
     * 消耗失败
     *
     * @param responseCode responseCode
     * @param purchase     purchase
     */
    void onConsumeFail(final int responseCode, final PurchaseInfo purchase);

    /**
     * 重复的消耗
     *
     * @param purchase purchase
     */
    void onRepeatConsume(PurchaseInfo purchase);
}
