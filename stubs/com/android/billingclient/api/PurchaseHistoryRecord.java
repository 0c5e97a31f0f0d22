// Stand-in for Google Play Billing's PurchaseHistoryRecord (not reachable here).
package com.android.billingclient.api;

/**
 * Gives only the raw JSON and signature, with no parsed fields.
 */
public final class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;

    PurchaseHistoryRecord(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
