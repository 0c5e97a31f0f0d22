/*
 * Verifies Play Billing purchases with a server, and keeps a retry queue of purchases whose
 * verification could not finish. verifyPurchase looks up the cached product details for each SKU,
 * builds the request map with buildParams and sends it through IapRequests. If the device is
 * offline or the server returns an error, the purchase is added to missingOrders. On success,
 * matching queued orders are removed and the next queued one is verified. One failure counter is
 * shared by every call, and once it passes five it blocks all further verification. The
 * connectivity checks and the app-version lookup read the context stored by setContext.
 */
package com.cytenia.googleiap;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.net.request.RequestParams;
import com.cytenia.base.common.utils.AppUtils;
import com.cytenia.base.common.utils.DeviceUtils;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.base.common.utils.NetworkUtils;
import com.cytenia.googleiap.api.GooglePurchase;
import com.cytenia.googleiap.api.ProductDetails;
import com.cytenia.googleiap.api.ZeusGoogleBilling;
import com.cytenia.googleiap.api.constants.IapOrderTypeEnum;
import com.cytenia.googleiap.api.constants.SkuType;
import com.cytenia.googleiap.api.listener.OnQuerySubValidListener;
import com.cytenia.googleiap.api.listener.OnVerifyPurchaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton, so the queue and the failure counter below are shared by every caller
 * of getInstance.
 */
public class PurchaseVerifier {
    private static final String TAG = PurchaseVerifier.class.getName();
    /**
     * Used only to guard creation of the instance in getInstance.
     */
    private static final Object LOCK = new Object();
    private static PurchaseVerifier instance;

    private Context context;
    /**
     * Purchases that still need verifying, kept in insertion order. The list is created on the
     * first addMissingOrder, never holds the same order ID twice, and only its head is retried.
     */
    private List<Purchase> missingOrders; //未验证订单
    /**
     * Raised for offline attempts and for server errors, and it is only ever incremented.
     * verifyPurchase refuses to run once the value exceeds 5.
     */
    private int authFailureCount; //认证失败次数

    private PurchaseVerifier() {
    }

    /**
     * 构建参数
     *
     * @param isRecheck      为true时构建全部参数，为false时仅构建后3个参数
     * @param purchase       购买信息实体类
     * @param productDetails sku详情
     * @param extra          透传参数
     * @return 参数map
     */
    private Map<String, Object> buildParams(boolean isRecheck, Purchase purchase, ArrayList<ProductDetails> productDetails, String extra) {
        // The last three keys are always put. The recheck branch adds the full order description
        // that verifyPurchase sends. checkSubscriptionValid passes false, so the value it hands in
        // as extra does not reach the map.
        Map<String, Object> params = new HashMap<>();
        // The sum covers every SKU of the purchase. For example, details priced at 990000 and
        // 1990000 micros give an amount of 2980000.
        long priceAmountMicros = 0L; //各商品priceAmountMicros之和
        for (ProductDetails productDetail : productDetails) {
            priceAmountMicros += productDetail.getPriceAmountMicros();
        }
        // The first product alone decides orderType and currency for the whole purchase. A
        // productType equal to the INAPP value gives PRODUCT, and anything else gives SUBSCRIBE.
        if (isRecheck) {
            //订单类型，IapOrderTypeEnum.PRODUCT：普通订单(inapp),IapOrderTypeEnum.SUBSCRIBE：订阅订单(subs)
            params.put("orderType", String.valueOf(productDetails.get(0).getProductType().equals(SkuType.INAPP.getValue()) ? IapOrderTypeEnum.PRODUCT : IapOrderTypeEnum.SUBSCRIBE));
            //购买价格总和（微单位）
            params.put("amount", priceAmountMicros);
            //货币类型
            params.put("currency", productDetails.get(0).getCurrencyCode());
            //商品id
            params.put("productId", PurchaseUtils.getSkuString(purchase));
            //设备信息
            params.put("model", DeviceUtils.getModel());
            //系统版本号
            params.put("osVersion", DeviceUtils.getOSVersion());
            //sdkversion版本号
            params.put("sdkVersion", ZeusGoogleBilling.getInstance().getSdkVersionName());
            //app版本号
            params.put("appVersion", AppUtils.getAppVersion(context));
            //gps平台的广告id
            params.put("gpsAdid", ZeusOSSDK.getInstance().getGoogleAdid());
            //adjust平台的广告id
            params.put("adjustAdid", ZeusOSSDK.getInstance().getAdjustAdid());
            // These three keys are always present, each with an empty value.
            params.put("idfa", "");
            params.put("idfv", "");
            params.put("oaid", "");
            params.put("extra", extra); // 透传参数
            // Only the full request carries the purchase token.
            params.put("purchaseToken", purchase.getPurchaseToken());
        }
        params.put("appKey", ZeusOSSDK.getInstance().getAppkey()); //appkey
        params.put("payPlat", "googleplay"); //平台号
        // The Play order ID, which retryMissingOrders later compares with the server's trade order
        // ID.
        params.put("tradeOrderId", purchase.getOrderId()); //交易订单号

        return params;
    }

    /**
     * 补单机制
     *
     * @param purchase 已验证成功的订单，可为null
     */
    private void retryMissingOrders(GooglePurchase purchase) {
        //missingOrders未验证订单缓存
        if (missingOrders != null && missingOrders.size() > 0) {
            LogUtils.d(TAG, "MissingOrdersCache size = " + missingOrders.size());
            // A verified result removes every queued order whose ID is a prefix of its trade order
            // ID. For example, queued "A1" is removed for trade ID "A1-2", because the test is
            // startsWith and not equals.
            if (purchase != null) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list.
                Iterator<Purchase> iterator = missingOrders.iterator();
                while (iterator.hasNext()) {
                    if (purchase.getTradeOrderId().startsWith(iterator.next().getOrderId())) {
                        iterator.remove();
                    }
                }
                LogUtils.d(TAG, "MissingOrdersCache size = " + missingOrders.size());
            }
            // Only the head is retried, with no listener and with isRecheck false. Its outcome
            // comes back through addMissingOrder or retryMissingOrders, so the queue is worked one
            // request at a time.
            if (missingOrders.size() > 0) {
                verifyPurchase(missingOrders.get(0), "", false, null);
            }
        }
    }

    /**
     * Double-checked creation: once the instance exists, the unlocked test skips taking LOCK.
     */
    public static PurchaseVerifier getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PurchaseVerifier();
                }
            }
        }
        return instance;
    }

    /**
     * Set by ZeusGoogleBilling.build.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 添加到未验证订单，并触发补单
     *
     * @param purchase 需要验证、补单的数据
     */
    public void addMissingOrder(Purchase purchase) {
        if (missingOrders == null) {
            missingOrders = new ArrayList<>();
        }
        // An order ID that is already queued is not added again, but it still triggers a retry of
        // the queue head.
        if (missingOrders.size() > 0) {
            for (Purchase orderInMissingOrdersCache : missingOrders) {
                if (purchase.getOrderId().equals(orderInMissingOrdersCache.getOrderId())) {
                    retryMissingOrders(null);
                    return;
                }
            }
        }
        // New orders join the tail. A retry starts here only when the new order is the only entry;
        // otherwise the chain started by earlier entries reaches it through retryMissingOrders.
        missingOrders.add(purchase);
        if (missingOrders.size() == 1) {
            retryMissingOrders(null);
        }
    }

    /**
     * 验证购买
     *
     * @param purchase     购买信息
     * @param extra        透传参数
     * @param isRecheck    传给验证请求的标记
     * @param listener     验证监听
     */
    public void verifyPurchase(final Purchase purchase, final String extra, final boolean isRecheck, final OnVerifyPurchaseListener listener) {
        //如果认证失败次数大于5次，将不再请求网络。
        if (authFailureCount > 5) {
            // This check runs first, so after six counted failures every call ends here with 10003
            // and the purchase is not queued.
            if (listener != null) {
                listener.onVerifyError(10003, "Too many authentication failures");
            }
            return;
        }
        // The device counts as offline if either check fails. Offline counts toward the failure
        // limit and queues the purchase, in the same way as a server error.
        if (!NetworkUtils.isNetworkAvailable(context) || !NetworkUtils.isNetworkConnected(context)) {
            if (listener != null) {
                listener.onVerifyError(10001, "network unavailable");
            }
            //认证失败次数加1，并加入补单流程
            authFailureCount++;
            addMissingOrder(purchase);
            return;
        }
        if (purchase != null) {
            //日志埋点
            PurchaseAnalytics.logVerifyCall(PurchaseUtils.getSkuString(purchase), purchase.getOrderId());
            // Analytics are logged on every attempt, including retries from the queue and the
            // 3-second re-entry.
            ArrayList<String> skus = purchase.getSkus();
            ArrayList<ProductDetails> productDetails = new ArrayList<>();
            for (String sku : skus) {
                productDetails.add(IapManager.getInstance().getDetailsForSku(sku));
            }
            // One entry is added per SKU, so this branch runs whenever the purchase lists any SKU.
            // The request always uses the full parameter set, while the caller's isRecheck is
            // passed to IapRequests as a separate flag.
            if (productDetails.size() > 0) {
                //向服务器验证订单
                IapRequests.verifyPurchase(new RequestParams(buildParams(true, purchase, productDetails, extra)), isRecheck, new OnVerifyPurchaseListener() {
                    @Override
                    public void onVerifyError(int errorCode, String errorMsg) {
                        // A server error is counted, reported to the caller and then queued, which
                        // may start a retry of the queue head.
                        authFailureCount++;
                        if (listener != null) {
                            listener.onVerifyError(errorCode, errorMsg);
                        }
                        addMissingOrder(purchase);
                    }

                    @Override
                    public void onVerifyFinish(GooglePurchase googlePurchase) {
                        // The caller is told first, and then the result's trade order ID is used
                        // to clear the queue and verify the next entry.
                        if (listener != null) {
                            listener.onVerifyFinish(googlePurchase);
                        }
                        retryMissingOrders(googlePurchase);
                    }
                });
            } else {
                //重新查询商品信息，3秒后重试
                IapClient.getInstance().queryInventoryInApp();
                // Both inventories are re-queried, and the same call is re-entered with unchanged
                // arguments after 3 * 1000 ms on ZeusOSSDK's post.
                IapClient.getInstance().queryInventorySubs();
                ZeusOSSDK.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        verifyPurchase(purchase, extra, isRecheck, listener);
                    }
                }, 3 * 1000);
            }
        } else {
            // A null purchase fails with 20001 without being counted as a failure or queued.
            if (listener != null) {
                listener.onVerifyError(20001, "purchase is null");
            }
        }
    }

    /**
     * 检查是否有效订阅
     *
     * @param subId        subId
     * @param purchaseToken purchaseToken
     * @param listener     listener
     */
    public void checkSubscriptionValid(final String subId, final String purchaseToken, final OnQuerySubValidListener listener) {
        // An empty or null subId fails with 20001 before any network check.
        if (TextUtils.isEmpty(subId)) {
            LogUtils.e(TAG, "[isValidSubscription] subId is null");
            if (listener != null) {
                listener.onQuerySubValidFail(20001, "subId or purchaseToken is null");
            }
            return;
        }
        // Unlike verifyPurchase, being offline here neither counts a failure nor queues anything.
        if (!NetworkUtils.isNetworkAvailable(context) || !NetworkUtils.isNetworkConnected(context)) {
            if (listener != null) {
                listener.onQuerySubValidFail(10001, "network unavailable");
            }
            return;
        }
        //查询google客户端的订阅订单
        GoogleBillingManager.getInstance().queryPurchases(SkuType.SUBS.getValue(), new QueryPurchaseCallback() {
            @Override
            public void onQueryPurchaseFinish(String productType, int code, List<Purchase> result) {
                // Every subscription purchase on the device is examined, and only those whose SKU
                // equals the SKU mapped from subId lead to a request.
                if (result != null && result.size() > 0) {
                    for (Purchase purchase : result) {
                        final String subSku = PurchaseUtils.getSkuString(purchase);
                        ArrayList<ProductDetails> productDetails = new ArrayList<>();
                        // The list is needed only because buildParams always sums prices; with
                        // isRecheck false, that sum is not put in the map.
                        productDetails.add(IapManager.getInstance().getDetailsForSku(subSku));
                        if (subSku.equals(IapManager.getInstance().getSkuForProductId(subId))) {
                            // A verified GooglePurchase is looked up in ZeusCache under the game
                            // product ID of the SKU. It counts as found only if its trade order ID
                            // equals the Play order ID exactly, not by prefix.
                            final GooglePurchase googlePurchase = ZeusCache.getInstance().getObject(IapManager.getInstance().getProductIdForSku(subSku), GooglePurchase.class);
                            if (googlePurchase != null && purchase.getOrderId().equals(googlePurchase.getTradeOrderId())) {
                                // Already verified: the server is asked for the subscription's
                                // status, and the caller's listener is passed straight to
                                // IapRequests.
                                LogUtils.d(TAG, "googlePurchase has found in local cache");
                                //querySubscriptionValid api
                                IapRequests.queryValidSub(new RequestParams(buildParams(false, purchase, productDetails, purchaseToken)), listener);
                            } else {
                                LogUtils.d(TAG, "googlePurchase need verify");
                                // Not yet verified: a full verification runs with isRecheck true,
                                // and its result or error is reported as the query's outcome.
                                getInstance().verifyPurchase(purchase, "", true, new OnVerifyPurchaseListener() {
                                    @Override
                                    public void onVerifyFinish(GooglePurchase googlePurchase) {
                                        // The purchase is acknowledged with GoogleBillingManager
                                        // before the caller hears of success.
                                        GoogleBillingManager.getInstance().acknowledgePurchase(purchase);
                                        if (listener != null) {
                                            listener.onQuerySubValidFinish(googlePurchase);
                                        }
                                    }

                                    @Override
                                    public void onVerifyError(int errorCode, String errorMsg) {
                                        if (listener != null) {
                                            listener.onQuerySubValidFail(errorCode, errorMsg);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // A null or empty result from the query means no subscription is held,
                    // reported as 20001.
                    if (listener != null) {
                        listener.onQuerySubValidFail(20001, "Subscription not found");
                    }
                }
            }
        });
    }
}
