package com.cytenia.googleiap.api.listener;

import com.cytenia.googleiap.api.ProductDetails;

import java.util.List;

/**
 * @Description 查询结束.
 */
public interface OnQueryFinishedListener {
    /**
     * 查询成功
     *
     * @param skutype skutype
     * @param detail  detail
     */
    void onQuerySuccess(String skutype, List<ProductDetails> detail);

    /**
     * 查询失败
     */
    void onQueryFail(final int responseCode, String msg);

    /**
     * 查询错误
     */
    void onQueryError();


}
