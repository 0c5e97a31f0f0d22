/*
 * Delivers the product details found by a query, or a failure code and message.
 */
package com.cytenia.googleiap;

import com.cytenia.googleiap.api.ProductDetails;

import java.util.List;

public interface QueryCallback {

    public void onQuerySuccess(String type, List<ProductDetails> productDetails);

    public void onQueryFail(int responseCode, String msg);
}
