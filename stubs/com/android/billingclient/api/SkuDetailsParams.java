// Stand-in for Google Play Billing's SkuDetailsParams (not reachable here).
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    final String skuType;
    final List<String> skus;

    private SkuDetailsParams(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String skuType;
        private List<String> skus;

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public Builder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        /**
         * The library's build throws IllegalArgumentException without a type or sku list; this
         * stub builds anyway.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(skuType, skus);
        }
    }
}
