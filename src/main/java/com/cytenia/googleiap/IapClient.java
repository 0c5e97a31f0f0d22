/*
 * Serves as the app-facing billing client: it loads the product table through IapManager, starts
 * the Google Play billing connection through GoogleBillingManager, and passes setup, purchase,
 * query, consume and verify results to listeners the caller registers. The listener fields,
 * subscription ids, developer payload and initialized flag are shared state that is read when a
 * callback fires, so a setter also affects callbacks that are still pending. The expected order is
 * the setters and setSubsIds, then initialize, then queries and purchases once setup has
 * succeeded. A completed purchase must pass an order id check; if it is a subscription it is
 * acknowledged, and it can also be verified on the server.
 */
package com.cytenia.googleiap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.analytics.api.CyteNiaAnalytics;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.api.PurchaseInfo;
import com.cytenia.googleiap.api.listener.OnConsumeFinishedListener;
import com.cytenia.googleiap.api.listener.OnPurchaseFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryHistoryPurchaseListener;
import com.cytenia.googleiap.api.listener.OnQueryPurchaseAsyncListener;
import com.cytenia.googleiap.api.listener.OnStartSetupFinishedListener;
import com.cytenia.googleiap.api.listener.OnVerifyPurchaseListener;

import java.util.ArrayList;
import java.util.List;

public class IapClient {

    private static final String TAG = IapClient.class.getName();

    private static final Object lock = new Object();
    private static IapClient instance;

    /**
     * When true, each completed purchase that passes the order id check is sent to
     * PurchaseVerifier with the stored payload.
     */
    private boolean autoVerify = false;

    /**
     * Set true only by the billing setup callback; the inventory queries refuse to run while it is
     * false, and initialize returns early once it is true.
     */
    private boolean initialized;

    /**
     * Kept from the latest purchase or purchaseSubs call and read later when auto verify runs, so
     * a second purchase started before the first completes replaces it.
     */
    private String developerPayload;
    /**
     * Must be set before initialize, which hands it to IapManager to separate subscriptions from
     * in-app products; a non-empty array also triggers the subscription inventory query after
     * setup.
     */
    private String[] subsIds;

    private OnStartSetupFinishedListener setupListener;
    private OnPurchaseFinishedListener purchaseListener;
    private OnQueryFinishedListener queryListener;
    private OnQueryHistoryPurchaseListener historyListener;
    private OnQueryPurchaseAsyncListener queryPurchaseListener;
    private OnConsumeFinishedListener consumeListener;
    private OnVerifyPurchaseListener verifyListener;

    private IapClient() {
        initialized = false;
    }

    /**
     * Passed to GoogleBillingManager.init; on success the flag is set first, because both
     * inventory queries check it and would otherwise report onQueryError.
     */
    private BillingSetupListener billingListener = new BillingSetupListener() {
        @Override
        public void onSetupFinished() {
            initialized = true;
            queryInventoryInApp();
            if (subsIds != null && subsIds.length > 0) {
                queryInventorySubs();
            }
            // The setup listener hears of success only after both inventory queries have been
            // started.
            if (setupListener != null) {
                setupListener.onSetupSuccess();
            }
        }

        @Override
        public void onSetupFailed(int rspCode) {
            if (setupListener != null) {
                setupListener.onSetupFail(rspCode);
            }
            // The listener is told before the flag is cleared, and since the flag stays false,
            // initialize can be called again later.
            initialized = false;
        }
    };

    /**
     * Receives purchase updates from GoogleBillingManager and forwards them to whatever
     * purchaseListener is set when the update arrives.
     */
    private PurchaseCallback purchaseUpdateListener = new PurchaseCallback() {
        @Override
        public void onPurchaseCompleted(int responseCode, Purchase purchase) {
            // An order id that fails isValidOrderId sets the SDK cheat flag and reports code -100
            // instead of completion; no acknowledgement, success analytics or verification
            // follows.
            if (!isValidOrderId(purchase.getOrderId())) {
                ZeusOSSDK.getInstance().setCheatFlag(true);
                if (purchaseListener != null) {
                    purchaseListener.onPurchaseFailed(-100);
                }
                PurchaseAnalytics.logPayFailed(PurchaseUtils.getSkuString(purchase), -100);
                return;
            }
            if (purchaseListener != null) {
                purchaseListener.onPurchaseCompleted(responseCode, toPurchaseInfo(purchase));
            }

            // Only the first product of the purchase is used, and its cached details exist only
            // after an inventory query has filled IapManager's details map.
            LogUtils.d(TAG, "product id = " + purchase.getProducts().get(0));
            // Subscriptions are acknowledged here; in-app products are not, and are left to
            // consumeAsync.
            if (IapManager.getInstance().getDetailsForSku(purchase.getProducts().get(0)).getProductType().equals("subs")) {
                LogUtils.d(TAG, "[purchase success] auto acknowledgePurchase");
                GoogleBillingManager.getInstance().acknowledgePurchase(purchase);
            }

            //支付成功埋点
            CyteNiaAnalytics.getInstance().setUserProperty("isPayUser", "true");
            PurchaseAnalytics.logPaySuccess(PurchaseUtils.getSkuString(purchase), purchase.getOrderId());
            // Passes false for the missed flag, together with the payload from the latest purchase
            // call and the verify listener that is current now.
            if (autoVerify) {
                LogUtils.d(TAG, "[purchase success] auto verify");
                PurchaseVerifier.getInstance().verifyPurchase(purchase, developerPayload, false, verifyListener);
            }
        }

        @Override
        public void onPurchasePending(int responseCode, Purchase purchase) {
            if (purchaseListener != null) {
                purchaseListener.onPurchasePending(responseCode, toPurchaseInfo(purchase));
            }
        }

        @Override
        public void onPurchaseCanceled() {
            if (purchaseListener != null) {
                purchaseListener.onPurchaseCanceled();
            }
        }

        @Override
        public void onPurchaseFailed(int code) {
            if (purchaseListener != null) {
                purchaseListener.onPurchaseFailed(code);
            }
        }
    };

    /**
     * Maps the purchase's sku back to the game product id through IapManager; when no id is mapped
     * the result is null, and that null reaches listeners unchanged.
     */
    private PurchaseInfo toPurchaseInfo(Purchase purchase) {
        String productId;
        String productSku = PurchaseUtils.getSkuString(purchase);
        productId = IapManager.getInstance().getProductIdForSku(productSku);

        if (!TextUtils.isEmpty(productId)) {
            PurchaseInfo pi = new PurchaseInfo();
            pi.setGameProductId(productId);
            pi.setPurchase(purchase);
            return pi;
        }

        return null;
    }

    /**
     * A null activity or empty id triggers onPurchaseError only when a purchase listener is set;
     * otherwise it is dropped without a callback. The sku comes from the product table, so
     * initialize must have parsed the products first.
     */
    private void launchPurchase(Activity activity, String productId) {

        if (activity == null || TextUtils.isEmpty(productId)) {
            if (purchaseListener != null) {
                LogUtils.e(TAG, "[purchase] activity or productId is null");
                purchaseListener.onPurchaseError("activity or productId is null");
            }
            return;
        }

        String sku = IapManager.getInstance().getSkuForProductId(productId);
        GoogleBillingManager.getInstance().launchBillingFlow(activity, sku);
    }

    /**
     * Accepts ids that are non-empty, start with GPA. and have at most 24 characters; for example,
     * a 30-character id fails even with the right prefix.
     */
    private boolean isValidOrderId(String orderId) {
        return (!TextUtils.isEmpty(orderId) && orderId.startsWith("GPA.") && orderId.length() < 25);
    }

    /**
     * Double-checked creation under the lock gives one shared client.
     */
    public static IapClient getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new IapClient();
                }
            }
        }
        return instance;
    }

    /**
     * purchase and purchaseSubs do the same thing: the product type follows from the sku, not from
     * which method is called.
     */
    public void purchase(Activity activity, String productId, String developerPayload) {
        this.developerPayload = developerPayload;
        launchPurchase(activity, productId);
    }

    /**
     * Does nothing once initialized. A null context reports onSetupError. A product table whose
     * subscription count does not match subsIds stops here without any listener callback.
     * Otherwise the setup result arrives through billingListener.
     */
    public void initialize(Context context) {
        if (initialized) {
            LogUtils.d(TAG, "sdk has init already");
            return;
        }

        if (context == null) {
            LogUtils.e(TAG, "context is null");
            if (setupListener != null) {
                setupListener.onSetupError();
            }
            initialized = false;
            return;
        }

        if (IapManager.getInstance().initProducts(subsIds)) {
            GoogleBillingManager.getInstance().init(context, billingListener, purchaseUpdateListener);
        } else {
            initialized = false;
        }
    }

    /**
     * A null argument reports code 20001 along with the null value. Subscription products are
     * skipped without a callback, because they are acknowledged on completion rather than
     * consumed.
     */
    public void consumeAsync(PurchaseInfo purchaseInfo) {

        if (purchaseInfo == null) {
            LogUtils.e(TAG, "[consumeAsync] purchaseInfo is null ");
            if (consumeListener != null) {
                consumeListener.onConsumeFail(20001, purchaseInfo);
            }
            return;
        }

        if (!IapManager.getInstance().isSubsProduct(purchaseInfo.getGameProductId())) {
            GoogleBillingManager.getInstance().consumePurchase(purchaseInfo, consumeListener);
        }
    }

    public void setConsumeListener(OnConsumeFinishedListener consumeListener) {
        this.consumeListener = consumeListener;
    }

    public void setPurchaseListener(OnPurchaseFinishedListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    public void setQueryListener(OnQueryFinishedListener queryListener) {
        this.queryListener = queryListener;
    }

    public void setHistoryListener(OnQueryHistoryPurchaseListener historyListener) {
        this.historyListener = historyListener;
    }

    public void setQueryPurchaseListener(OnQueryPurchaseAsyncListener queryPurchaseListener) {
        this.queryPurchaseListener = queryPurchaseListener;
    }

    public void setSetupListener(OnStartSetupFinishedListener setupListener) {
        this.setupListener = setupListener;
    }

    public void setVerifyListener(OnVerifyPurchaseListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void setAutoVerify(boolean autoVerify) {
        this.autoVerify = autoVerify;
    }

    public void setSubsIds(String[] subsIds) {
        this.subsIds = subsIds;
    }

    public void purchaseSubs(Activity activity, String productId, String developerPayload) {
        this.developerPayload = developerPayload;
        launchPurchase(activity, productId);
    }

    /**
     * Checks each returned purchase. The first invalid order id sets the cheat flag, logs failure
     * -100 and ends the loop, so later purchases are left out of the list. Valid in-app purchases
     * are handed to PurchaseVerifier as missing orders. The listener gets a non-null list, which
     * is empty when nothing came back; entries can be null when toPurchaseInfo finds no product
     * id.
     */
    public void queryPurchases(String skuType) {

        GoogleBillingManager.getInstance().queryPurchases(skuType, new QueryPurchaseCallback() {
            @Override
            public void onQueryPurchaseFinish(String skuType, int responseCode, List<Purchase> purchases) {
                List<PurchaseInfo> pis = new ArrayList<>();
                if (purchases != null && purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        LogUtils.d(TAG, "[queryPurchases] " + purchase.toString());
                        if (!isValidOrderId(purchase.getOrderId())) {
                            ZeusOSSDK.getInstance().setCheatFlag(true);
                            PurchaseAnalytics.logPayFailed(PurchaseUtils.getSkuString(purchase), -100);
                            break;
                        }

                        pis.add(toPurchaseInfo(purchase));
                        if (skuType.equals("inapp")) {
                            PurchaseVerifier.getInstance().addMissingOrder(purchase);
                        }
                    }
                }

                if (queryPurchaseListener != null) {
                    queryPurchaseListener.onQueryPurchaseFinish(skuType, responseCode, pis);
                }
            }
        });
    }

    /**
     * Both history queries pass the history listener as it is at call time, with the type string
     * inapp or subs.
     */
    public void queryInappHistory() {
        GoogleBillingManager.getInstance().queryPurchaseHistory("inapp", historyListener);
    }

    public void querySubsHistory() {
        GoogleBillingManager.getInstance().queryPurchaseHistory("subs", historyListener);
    }

    /**
     * Before setup succeeds this reports onQueryError instead of querying; otherwise the result
     * arrives from IapManager through the query listener.
     */
    public void queryInventoryInApp() {
        if (initialized) {
            IapManager.getInstance().queryInApp(queryListener);
        } else {
            LogUtils.e(TAG, "[queryInventoryInApp] sdk not init");
            if (queryListener != null) {
                queryListener.onQueryError();
            }
        }
    }

    public void queryInventorySubs() {
        if (initialized) {
            IapManager.getInstance().querySubs(queryListener);
        } else {
            LogUtils.e(TAG, "[queryInventorySubs] sdk not init success");
            if (queryListener != null) {
                queryListener.onQueryError();
            }
        }
    }
}
