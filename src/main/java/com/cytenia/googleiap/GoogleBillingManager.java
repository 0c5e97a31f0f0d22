/*
 * Wraps the Play Billing client behind a lazily created singleton. init stores the context and
 * callbacks and connects; the state listener then probes for product-details support and reports
 * setup to BillingSetupListener. Product queries cache each returned detail object in
 * skuDetailsMap by product id and convert it to the SDK's own ProductDetails for QueryCallback,
 * and launchBillingFlow looks the sku up in that cache, so a product must be queried before it can
 * be bought. Purchase updates go to PurchaseCallback by state, while acknowledge, consume and
 * purchase queries share billingClient. The productDetailsSupported flag picks the ProductDetails
 * API or the older SkuDetails API in queries and launches.
 */
package com.cytenia.googleiap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.api.PurchaseInfo;
import com.cytenia.googleiap.api.listener.OnConsumeFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryHistoryPurchaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GoogleBillingManager {
    private static final String TAG = GoogleBillingManager.class.getName();
    /**
     * Built once by startConnection and reused across reconnects. Until init runs it is null, and
     * acknowledgePurchase, consumePurchase, queryPurchaseHistory and queryPurchases then return
     * without doing anything.
     */
    private BillingClient billingClient;
    /**
     * 保存商品列表到内存
     * 根据sku查找商品
     */
    private Map<String, Object> skuDetailsMap = new HashMap<>();

    private Context context;
    private BillingSetupListener listener;
    /**
     * Counts disconnects in a row and is reset by init and by every setup result, so reconnection
     * is tried for the first three consecutive disconnects and the fourth gives up.
     */
    private int retryCount;
    /**
     * Becomes true once the feature check after a successful setup passes, and stays true until
     * the next init. It decides whether the cache, the purchase query and the billing flow use
     * ProductDetails or SkuDetails objects.
     */
    private boolean productDetailsSupported;
    /**
     * Receives purchase outcomes from purchasesUpdatedListener, dispatchPurchase and the early
     * failures in launchBillingFlow; each init replaces it.
     */
    private PurchaseCallback purchaseListener;

    private static GoogleBillingManager instance;
    /**
     * Guards only the creation step in getInstance.
     */
    private final static Object lock = new Object();


    /**
     * 根据购买状态分发购买结果
     */
    private void dispatchPurchase(int responseCode, Purchase purchase) {
        // Nothing is dispatched when no PurchaseCallback is set or the purchase is null. A pending
        // state goes to onPurchasePending, a purchased state to onPurchaseCompleted, and any other
        // state to onPurchaseFailed.
        if (purchaseListener != null && purchase != null) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                if (purchaseListener != null) {
                    purchaseListener.onPurchasePending(responseCode, purchase);
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseCompleted(responseCode, purchase);
                }
            } else {
                // The failure path also logs the joined sku and the response code to analytics
                // before it notifies.
                PurchaseAnalytics.logPayFailed(PurchaseUtils.getSkuString(purchase), responseCode);
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFailed(responseCode);
                }
            }
        }
    }

    /**
     * Reports setup results to the setup listener and reconnects after the service drops.
     */
    private BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            // Any setup result, success or failure, resets the retry counter.
            retryCount = 0;
            int code = billingResult.getResponseCode();
            LogUtils.d(TAG, "onBillingSetupFinished code = " + code);
            // The feature probe and both setup callbacks sit inside this check. Without a setup
            // listener, productDetailsSupported stays false and every later call uses the
            // SkuDetails path.
            if (listener != null) {
                if (code == BillingClient.BillingResponseCode.OK) {
                    BillingResult productDetailsSupportResult = billingClient.isFeatureSupported("fff");
                    if (productDetailsSupportResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The flag is only ever set to true here; a failed probe leaves the false
                        // value set by init.
                        productDetailsSupported = true;
                    }
                    listener.onSetupFinished();
                } else {
                    listener.onSetupFailed(code);
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            LogUtils.d(TAG, "onBillingServiceDisconnected try to connect again");
            // Example: the first three disconnects in a row raise retryCount to 1, 2 and 3 and
            // reconnect each time. The fourth raises it to 4 and stops, until a setup result
            // resets it.
            retryCount++;
            if (retryCount > 3) return;
            startConnection();
        }
    };

    /**
     * Receives the results of flows started by launchBillingFlow, along with other purchase
     * updates from the client.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            LogUtils.d(TAG, "[onPurchasesUpdated] code = " + code + "; msg = " + billingResult.getDebugMessage());
            // Every purchase is logged before the response code is looked at, whatever the result.
            if (purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    LogUtils.d(TAG, "[onPurchasesUpdated]" + purchase.toString());
                }
            }
            // An OK result dispatches each purchase by its state. An OK with a null or empty list
            // notifies nothing.
            if (code == BillingClient.BillingResponseCode.OK) {
                if (purchases != null && purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        dispatchPurchase(code, purchase);
                    }
                }

            } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseCanceled();
                }
            } else {
                // Every code other than OK and USER_CANCELED is passed on unchanged as a failure.
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFailed(code);
                }
            }
        }
    };

    /**
     * Builds a listener bound to one PurchaseInfo and its callback, so each consumeAsync call
     * reports back for the purchase it consumed.
     */
    private ConsumeResponseListener consumeResponseListener(final PurchaseInfo purchaseInfo, final OnConsumeFinishedListener consumeCallback) {
        return new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
            LogUtils.d(TAG, "[ onConsumeResponse ] code = " + billingResult.getResponseCode() + "; purchaseToken = " + s);
            // The consume outcome is logged to analytics for every code, failures included, before
            // the callback runs.
            PurchaseAnalytics.logPurchaseComplete(
                    PurchaseUtils.getSkuString(purchaseInfo.getPurchase()),
                    purchaseInfo.getPurchase().getOrderId(),
                    billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (consumeCallback != null) {
                    consumeCallback.onConsumeSuccess(purchaseInfo);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                // 触发重复消耗的回调
                if (consumeCallback != null) {
                    consumeCallback.onRepeatConsume(purchaseInfo);
                }
            } else {
                consumeCallback.onConsumeFail(billingResult.getResponseCode(), purchaseInfo);
            }
        }
    };
    }

    /**
     * Creates the client only on the first call, with pending purchases enabled and updates routed
     * to purchasesUpdatedListener. Later calls, such as reconnects after a disconnect, reuse that
     * client and only start the connection again.
     */
    private void startConnection() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(purchasesUpdatedListener).build();
        }
        LogUtils.d(TAG, "start connection to google");
        // The connection is asynchronous; its result arrives on billingStateListener.
        billingClient.startConnection(billingStateListener);
    }

    /**
     * Queries details for one product type, caches each returned object in skuDetailsMap by
     * product id, and converts each one for QueryCallback.
     */
    private void querySkuDetails(String skusType, List<String> skuList, QueryCallback queryCallback) {
        LogUtils.d(TAG, "[querySkuDetails] type = " + skusType + "; size " + skuList.size());
        if (productDetailsSupported) {
            List<QueryProductDetailsParams.Product> params = new ArrayList<>();
            // One Product entry is built per id, all with the same type, so a list that mixes
            // types has to be queried once per type.
            for(String productId: skuList){
                params.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductType(skusType)
                        .setProductId(productId)
                        .build());
            }
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                    params
                            )
                            .build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                    // Caching happens before the code is checked, so any details in the list are
                    // stored and usable by launchBillingFlow even when the code is not OK.
                    if (list != null) {
                        LogUtils.d(TAG, "onSkuDetailsResponse sku type = " + skusType + " code = " + billingResult.getResponseCode() + ";SkuDetails list size = " + list.size());
                        if (list.size() > 0) {
                            for (ProductDetails details: list) {
                                LogUtils.d(TAG, "skuDetails = " + details.toString());
                                skuDetailsMap.put(details.getProductId(), details);
                            }
                        }
                    }
                    int code = billingResult.getResponseCode();
                    switch (code) {
                        case BillingClient.BillingResponseCode.OK:
                            if (queryCallback != null) {
                                List<com.cytenia.googleiap.api.ProductDetails> detailsList = new ArrayList<>();
                                // Subscriptions carry their price inside offers rather than on the
                                // product.
                                if (skusType.equals(BillingClient.ProductType.SUBS)) {
                                    for (ProductDetails skuDetail : list) {
                                        List<ProductDetails.SubscriptionOfferDetails> offerDetails = skuDetail.getSubscriptionOfferDetails();

                                        // The first pricing phase of the first offer supplies the
                                        // formatted price, the micros and the currency.
                                        ProductDetails.PricingPhase pricingPhase = offerDetails.get(0).getPricingPhases().getPricingPhaseList().get(0);

                                        com.cytenia.googleiap.api.ProductDetails productDetails = new com.cytenia.googleiap.api.ProductDetails();
                                        productDetails.setPlatformSku(skuDetail.getProductId());
                                        productDetails.setPrice(pricingPhase.getFormattedPrice());
                                        productDetails.setProductType(skuDetail.getProductType());
                                        // Micros are millionths of the currency unit, so a price
                                        // of 0.99 arrives as 990000.
                                        productDetails.setPriceAmountMicros(pricingPhase.getPriceAmountMicros());
                                        productDetails.setTitle(skuDetail.getTitle());
                                        productDetails.setDesc(skuDetail.getDescription());
                                        productDetails.setCurrencyCode(pricingPhase.getPriceCurrencyCode());
                                        // Maps the store product id back to the game's own product
                                        // id through IapManager.
                                        productDetails.setGameProductId(IapManager.getInstance().getProductIdForSku(skuDetail.getProductId()));
                                        detailsList.add(productDetails);
                                    }
                                } else {
                                    // One-time products read price, micros and currency from their
                                    // one-time offer; unlike subscriptions, no title is set here.
                                    for (ProductDetails skuDetail : list) {

                                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = skuDetail.getOneTimePurchaseOfferDetails();

                                        com.cytenia.googleiap.api.ProductDetails productDetails = new com.cytenia.googleiap.api.ProductDetails();
                                        productDetails.setPlatformSku(skuDetail.getProductId());
                                        productDetails.setPrice(oneTimePurchaseOfferDetails.getFormattedPrice());
                                        productDetails.setProductType(skuDetail.getProductType());
                                        productDetails.setPriceAmountMicros(oneTimePurchaseOfferDetails.getPriceAmountMicros());
                                        productDetails.setDesc(skuDetail.getDescription());
                                        productDetails.setCurrencyCode(oneTimePurchaseOfferDetails.getPriceCurrencyCode());
                                        productDetails.setGameProductId(IapManager.getInstance().getProductIdForSku(skuDetail.getProductId()));
                                        detailsList.add(productDetails);
                                    }
                                }
                                queryCallback.onQuerySuccess(skusType, detailsList);
                            }
                            break;
                        // Any code other than OK reports the code and the debug message, even
                        // though the cache may already have been filled above.
                        default:
                            if (queryCallback != null) {
                                queryCallback.onQueryFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                            }
                            break;
                    }
                }
            });
        } else {
            // On the legacy path, one SkuDetailsParams request covers the whole list.
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(skusType).setSkusList(skuList).build();
            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                    if (list != null) {
                        LogUtils.d(TAG, "onSkuDetailsResponse sku type = " + skusType + " code = " + billingResult.getResponseCode() + ";SkuDetails list size = " + list.size());
                        if (list.size() > 0) {
                            for (SkuDetails details : list) {
                                LogUtils.d(TAG, "skuDetails = " + details.toString());
                                skuDetailsMap.put(details.getSku(), details);
                            }
                        }
                    }
                    int code = billingResult.getResponseCode();
                    switch (code) {
                        case BillingClient.BillingResponseCode.OK:
                            if (queryCallback != null) {
                                List<com.cytenia.googleiap.api.ProductDetails> detailsList = new ArrayList<>();
                                // Legacy results copy their price fields directly from SkuDetails
                                // and, as with one-time products, set no title.
                                for (SkuDetails skuDetail : list) {
                                    com.cytenia.googleiap.api.ProductDetails productDetails = new com.cytenia.googleiap.api.ProductDetails();
                                    productDetails.setPlatformSku(skuDetail.getSku());
                                    productDetails.setPrice(skuDetail.getPrice());
                                    productDetails.setProductType(skuDetail.getType());
                                    productDetails.setPriceAmountMicros(skuDetail.getPriceAmountMicros());
                                    productDetails.setDesc(skuDetail.getDescription());
                                    productDetails.setCurrencyCode(skuDetail.getPriceCurrencyCode());
                                    productDetails.setGameProductId(IapManager.getInstance().getProductIdForSku(skuDetail.getSku()));
                                    detailsList.add(productDetails);
                                }
                                queryCallback.onQuerySuccess(skusType, detailsList);
                            }
                            break;
                        default:
                            if (queryCallback != null) {
                                queryCallback.onQueryFail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Lazy singleton: the second null check inside the lock keeps two threads that race on the
     * first call from creating two managers.
     */
    public static GoogleBillingManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GoogleBillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the purchase UI for a sku already cached by a details query. The result arrives later
     * on purchasesUpdatedListener, not from this method.
     */
    public void launchBillingFlow(Activity activity, String sku) {
        LogUtils.d(TAG, "[ launchBillingFlow ] sku = " + sku + "; isSupportedNewVersion = " + productDetailsSupported);
        BillingFlowParams billingFlowParams;
        if(productDetailsSupported){
            // The cast matches the object type that querySkuDetails stored while the flag had the
            // same value.
            ProductDetails productDetails = (ProductDetails) skuDetailsMap.get(sku);
            // A sku that was never queried or is unknown fails at once with code -1, and no flow
            // is launched.
            if (productDetails == null) {
                LogUtils.e(TAG, "sku " + sku + "can not find sku details");
                if(purchaseListener != null){
                    purchaseListener.onPurchaseFailed(-1);
                }
                return;
            }
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setOfferToken("")
                            // productDetails 来自 queryProductDetailsAsync() 的查询结果
                            .setProductDetails(productDetails)
                            .build()
            );
            billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        }else {
            SkuDetails skuDetails = (SkuDetails) skuDetailsMap.get(sku);
            if (skuDetails == null) {
                LogUtils.e(TAG, "sku " + sku + "can not find sku details");
                if(purchaseListener != null){
                    purchaseListener.onPurchaseFailed(-1);
                }
                return;
            }
            billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            if (billingClient == null) return;
            // The pay-call analytics event is logged only on this SkuDetails path.
            PurchaseAnalytics.logPayCall(skuDetails.getSku());
        }
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Must run before any other call. It stores the context used to build the client, replaces
     * both callbacks, resets the retry counter and the support flag, then connects.
     */
    public void init(Context context, BillingSetupListener listener, PurchaseCallback purchaseCallback) {
        this.context = context;
        this.listener = listener;
        purchaseListener = purchaseCallback;
        retryCount = 0;
        productDetailsSupported = false;

        startConnection();
    }

    /**
     * Only PURCHASED purchases that are not yet acknowledged are sent; pending or already
     * acknowledged ones are ignored.
     */
    public void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                if (billingClient != null) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                            // Only success is logged here; a failed acknowledgement produces no
                            // callback and no log.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                LogUtils.d(TAG, "acknowledgePurchase success , purchase = " + purchase.toString());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Consumes by purchase token. The outcome arrives asynchronously on the listener built by
     * consumeResponseListener, which also logs it to analytics.
     */
    public void consumePurchase(PurchaseInfo info, OnConsumeFinishedListener callback) {
        if (billingClient != null) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(info.getPurchase().getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, consumeResponseListener(info, callback));
        }
    }

    /**
     * Fetches the purchase history for one product type and passes it, with the response code, to
     * the history listener.
     */
    public void queryPurchaseHistory(String productType, OnQueryHistoryPurchaseListener historyListener) {
        if (billingClient != null) {
            billingClient.queryPurchaseHistoryAsync(productType, new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
                    int code = billingResult.getResponseCode();
                    // Stays null when the history is null or empty, so in that case the listener
                    // receives null rather than an empty list.
                    List<PurchaseInfo> infoList = null;
                    if (list != null && list.size() > 0) {
                        infoList = new ArrayList<>();
                        for (PurchaseHistoryRecord record : list) {
                            try {
                                // Rebuilds a Purchase from the record's JSON and signature; a
                                // record whose JSON fails to parse is skipped.
                                Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                                String sku = PurchaseUtils.getSkuString(purchase);
                                String gameProductId = IapManager.getInstance().getProductIdForSku(sku);
                                // Records whose sku has no game product id in IapManager are left
                                // out of the result.
                                if (!TextUtils.isEmpty(gameProductId)) {
                                    PurchaseInfo info = new PurchaseInfo();
                                    info.setGameProductId(gameProductId);
                                    info.setPurchase(purchase);
                                    infoList.add(info);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    if (historyListener != null) {
                        historyListener.onPurchaseHistoryResponse(productType, code, infoList);
                    }
                }
            });
        }
    }

    /**
     * Reports the currently owned purchases of one type, with the response code, to the callback.
     */
    public void queryPurchases(String productType, QueryPurchaseCallback callback) {
        if (billingClient != null) {
            // With ProductDetails support the params-based query is used; otherwise the older
            // overload that takes the type string.
            if(productDetailsSupported){
                QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(productType)
                        .build();

                billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchasesList) {
                        int code = billingResult.getResponseCode();
                        LogUtils.d(TAG, "[queryPurchasesAsync onQueryPurchasesResponse] skutype = " + productType + "; size = " + purchasesList.size() + "; code = " + code);
                        callback.onQueryPurchaseFinish(productType, code, purchasesList);
                    }
                });
            }else {
                billingClient.queryPurchasesAsync(productType, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchasesList) {
                        int code = billingResult.getResponseCode();
                        LogUtils.d(TAG, "[queryPurchasesAsync onQueryPurchasesResponse] skutype = " + productType + "; size = " + purchasesList.size() + "; code = " + code);
                        callback.onQueryPurchaseFinish(productType, code, purchasesList);
                    }
                });
            }
        }
    }

    /**
     * A null or empty list only logs a message, and the callback is never called.
     */
    public void queryInAppDetails(List<String> skuList, QueryCallback queryCallback) {
        if (skuList != null && skuList.size() > 0) {
            querySkuDetails(BillingClient.ProductType.INAPP, skuList, queryCallback);
        } else {
            LogUtils.d(TAG, "in app product not found");
        }
    }

    /**
     * Works like queryInAppDetails for subscription products, including making no callback on an
     * empty list.
     */
    public void querySubscriptionDetails(List<String> skuList, QueryCallback queryCallback) {
        if (skuList != null && skuList.size() > 0) {
            querySkuDetails(BillingClient.ProductType.SUBS, skuList, queryCallback);
        } else {
            LogUtils.d(TAG, "subs product not found");
        }
    }
}
