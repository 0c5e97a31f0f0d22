// Stand-in for Google Play Billing's Purchase (not reachable here): reads the purchase JSON the PlayStore stand-in issues.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads only a single productId, so getProducts and getSkus never list more than one product,
 * whereas Play Billing also reads multi-product purchases.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public List<String> getProducts() {
        return getSkus();
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(json.optString("productId"));
        return skus;
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
