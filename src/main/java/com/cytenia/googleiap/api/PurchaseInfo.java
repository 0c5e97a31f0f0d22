/*
 * Pairs a Play Billing Purchase with the game's own product ID. ZeusGoogleBilling.consumeAsync
 * hands it to IapClient for consumption.
 */
package com.cytenia.googleiap.api;

import com.android.billingclient.api.Purchase;

public class PurchaseInfo {
    private String gameProductId;
    private Purchase purchase;

    public String getGameProductId() {
        return gameProductId;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public String toString() {
        // purchase must be set before this is called, because it is dereferenced directly.
        return "PurchaseInfo{"
                + "gameProductId='"
                + gameProductId
                + '\''
                + ", purchase="
                + purchase.toString()
                + '}';
    }
}
