// Stand-in for the Google Play Store behind Play Billing (not reachable here): it sells from the catalogue a run or
// test gives it, takes payment only where a test's own call has set it, and keeps the record of the purchases it issued.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.time.Instant;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Unlike the Play Store, this store runs in the app's process and keeps its purchases in memory
 * only for the life of the process.
 */
public final class PlayStore {
    private static PlayStore instance;

    private final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private final Set<String> paidProductIds = new HashSet<>();
    private final Map<String, JSONObject> issuedPurchases = new LinkedHashMap<>();
    private final Set<String> ownedTokens = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private KeyPair signingKey;

    public static synchronized PlayStore getInstance() {
        if (instance == null) {
            instance = new PlayStore();
        }
        return instance;
    }

    /** Lists a product; billingPeriod (ISO 8601, e.g. "P1W") is a subscription's term, null for in-app products. */
    public synchronized void addProduct(String productType, String productId, String title, String description,
                                        long priceAmountMicros, String currencyCode, String billingPeriod) {
        catalogue.put(productId, new ProductDetails(productId, productType, title, description,
                priceAmountMicros, currencyCode, billingPeriod));
    }

    /** The next purchase flow for this product is paid. */
    public synchronized void setPaidPurchase(String productId) {
        paidProductIds.add(productId);
    }

    /** Issues a paid purchase of a listed product, as one made earlier; it stays owned until consumed or expired. */
    public synchronized Purchase issuePurchase(String productId) {
        ProductDetails product = catalogue.get(productId);
        if (product == null) {
            throw new IllegalArgumentException(productId + " is not in the catalogue");
        }
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                    random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)));
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", false);
            json.put("autoRenewing", BillingClient.ProductType.SUBS.equals(product.getProductType()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        issuedPurchases.put(json.optString("purchaseToken"), json);
        ownedTokens.add(json.optString("purchaseToken"));
        return toPurchase(json);
    }

    /** The purchase this store issued under the token, or null: the order record the IAP server checks. */
    public synchronized Purchase findIssuedPurchase(String purchaseToken) {
        JSONObject json = issuedPurchases.get(purchaseToken);
        return json != null ? toPurchase(json) : null;
    }

    /** When the term bought by a subscription purchase ends. */
    public synchronized long getExpiryTime(Purchase purchase) {
        // Ends after a single billing period, because subscriptions here are never renewed, even
        // though their purchases report auto-renewing; the Play Store renews them.
        String billingPeriod = catalogue.get(purchase.getSkus().get(0)).billingPeriod;
        return Instant.ofEpochMilli(purchase.getPurchaseTime()).atOffset(ZoneOffset.UTC)
                .plus(Period.parse(billingPeriod)).toInstant().toEpochMilli();
    }

    synchronized ProductDetails getProduct(String productId, String productType) {
        ProductDetails product = catalogue.get(productId);
        return product != null && product.getProductType().equals(productType) ? product : null;
    }

    synchronized BillingResult launchPurchase(String productId, List<Purchase> purchases) {
        ProductDetails product = catalogue.get(productId);
        if (product == null) {
            return new BillingResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable");
        }
        for (Purchase owned : getOwnedPurchases(product.getProductType())) {
            if (owned.getSkus().contains(productId)) {
                return new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
            }
        }
        // The Play Store would show its payment sheet here. This flow succeeds only once a
        // setPaidPurchase call has marked the product, and it uses that mark up; otherwise it
        // returns BILLING_UNAVAILABLE rather than any answer from the user.
        if (!paidProductIds.remove(productId)) {
            return new BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, "payment not completed");
        }
        purchases.add(issuePurchase(productId));
        return new BillingResult(BillingClient.BillingResponseCode.OK, "");
    }

    synchronized int consume(String purchaseToken) {
        JSONObject json = issuedPurchases.get(purchaseToken);
        if (json == null || !ownedTokens.contains(purchaseToken)
                || getProduct(json.optString("productId"), BillingClient.ProductType.INAPP) == null) {
            return BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
        }
        ownedTokens.remove(purchaseToken);
        return BillingClient.BillingResponseCode.OK;
    }

    synchronized int acknowledge(String purchaseToken) {
        if (!ownedTokens.contains(purchaseToken)) {
            return BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
        }
        try {
            issuedPurchases.get(purchaseToken).put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return BillingClient.BillingResponseCode.OK;
    }

    synchronized List<Purchase> getOwnedPurchases(String productType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : getIssuedPurchases(productType)) {
            if (ownedTokens.contains(purchase.getPurchaseToken())
                    && (productType.equals(BillingClient.ProductType.INAPP)
                    || getExpiryTime(purchase) > System.currentTimeMillis())) {
                purchases.add(purchase);
            }
        }
        return purchases;
    }

    synchronized List<Purchase> getIssuedPurchases(String productType) {
        List<Purchase> purchases = new ArrayList<>();
        for (JSONObject json : issuedPurchases.values()) {
            if (getProduct(json.optString("productId"), productType) != null) {
                purchases.add(toPurchase(json));
            }
        }
        return purchases;
    }

    private Purchase toPurchase(JSONObject json) {
        try {
            return new Purchase(json.toString(), sign(json.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String data) {
        try {
            // Generates a fresh RSA key for each store instance, so its signatures will not verify
            // against the app's license key, as the Play Store's do.
            if (signingKey == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                signingKey = generator.generateKeyPair();
            }
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(signingKey.getPrivate());
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
