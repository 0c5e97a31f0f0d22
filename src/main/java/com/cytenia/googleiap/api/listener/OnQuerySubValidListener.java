package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.GooglePurchase;

/**
 * Success passes a GooglePurchase; failure passes a code and message.
 */
public interface OnQuerySubValidListener {

    /**
     * 订阅状态查询成功处理
     *
     * @param sub
     */
    void onQuerySubValidFinish(GooglePurchase sub);

    /**
     * 订阅状态查询失败处理
     *
     * @param responseCode
     * @param msg
     */
    void onQuerySubValidFail(final int responseCode, String msg);

}
