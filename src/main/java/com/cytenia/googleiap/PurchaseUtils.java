/*
 * Turns a purchase's product list into one comma-joined string for logs and analytics. It returns
 * "" when the purchase is null or lists no products.
 */
package com.cytenia.googleiap;

import com.android.billingclient.api.Purchase;
import com.cytenia.base.common.utils.LogUtils;

import java.util.ArrayList;

public class PurchaseUtils {
    private static final String TAG = PurchaseUtils.class.getName();

    public static String getSkuString(Purchase purchase){
        if (purchase != null) {
            ArrayList<String> skus = purchase.getSkus();
            if (skus != null && skus.size() > 0) {
                // Starting with the first id and putting a comma before each later one gives "a,b"
                // for ["a","b"], with no trailing separator.
                StringBuilder builder = new StringBuilder(skus.get(0));
                for (int i = 1; i < skus.size(); i++) {
                    builder.append(",");
                    builder.append(skus.get(i));
                }
                String sku = builder.toString();
                LogUtils.d(TAG, "[getSkuFromPurchase] sku = " + sku);
                return sku;
            }
        }
        return "";
    }
}
