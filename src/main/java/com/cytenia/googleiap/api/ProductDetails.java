/*
 * Plain holder of one store product's details under a game product ID. PurchaseVerifier reads its
 * price, currency and product type to fill the verification request.
 */
package com.cytenia.googleiap.api;

/**
 * gameProductId 游戏产品标识
 * priceAmountMicros 金额单位价，价格*1000000
 * price 价格
 * currencyCode 货币类型
 * platformSku 平台sku
 * productType 产品类型
 * title 产品名称
 * desc 产品描述
 */
public class ProductDetails {
    private String gameProductId;
    /**
     * Summed across a purchase's SKUs by PurchaseVerifier.buildParams and sent as amount. A long
     * keeps micro units exact, so 0.99 is held as 990000.
     */
    private long priceAmountMicros;
    private String price;
    /**
     * Only the first product's currency is sent for a purchase with several SKUs.
     */
    private String currencyCode;
    private String platformSku;
    /**
     * In buildParams, a value equal to SkuType.INAPP's gives a PRODUCT order type, and any other
     * value gives SUBSCRIBE.
     */
    private String productType;
    private String title;
    private String desc;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public String getPlatformSku() {
        return platformSku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGameProductId(String gameProductId) {
        this.gameProductId = gameProductId;
    }

    public void setPlatformSku(String platformSku) {
        this.platformSku = platformSku;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Every field is printed, with the text fields quoted.
     */
    @Override
    public String toString() {
        return "ProductDetails{"
                + "gameProductId='"
                + gameProductId
                + '\''
                + ", priceAmountMicros="
                + priceAmountMicros
                + ", price='"
                + price
                + '\''
                + ", currencyCode='"
                + currencyCode
                + '\''
                + ", platformSku='"
                + platformSku
                + '\''
                + ", productType='"
                + productType
                + '\''
                + ", title='"
                + title
                + '\''
                + ", desc='"
                + desc
                + '\''
                + '}';
    }
}
