// Stand-in for Google Play Billing's SkuDetails (not reachable here): the older view of a catalogue product.
package com.android.billingclient.api;

/**
 * Formats the price for the US locale and has no getTitle.
 */
public final class SkuDetails {
    private final ProductDetails product;

    SkuDetails(ProductDetails product) {
        this.product = product;
    }

    public String getSku() {
        return product.getProductId();
    }

    public String getType() {
        return product.getProductType();
    }

    public String getPrice() {
        return product.getFormattedPrice();
    }

    public long getPriceAmountMicros() {
        return product.priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return product.currencyCode;
    }

    public String getDescription() {
        return product.getDescription();
    }

    @Override
    public String toString() {
        return "SkuDetails: " + product;
    }
}
