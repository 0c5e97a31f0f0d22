// Stand-in for the dordevo core's PurchaseInfo (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public class PurchaseInfo {
    public final String orderId;
    public final String productId;
    public final String purchaseToken;
    public final String developerPayload;
    public final double price;
    public final String priceCurrencyCode;

    public PurchaseInfo(String orderId, String productId, String purchaseToken, String developerPayload, double price, String priceCurrencyCode) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }
}
