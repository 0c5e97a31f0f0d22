/*
 * Public entry point of the billing module: a lazily created singleton whose methods log, then
 * forward to IapClient, IapManager, PurchaseVerifier, CdKeyRedeemer or ZeusOSSDK. build passes the
 * context to IapClient and PurchaseVerifier, and verification uses that context for its
 * connectivity checks. The setters return the singleton so configuration can be chained after
 * build. Purchases verified through here use isRecheck false, while isValidSubscription runs
 * PurchaseVerifier's subscription path, which verifies with isRecheck true when needed.
 */
package com.cytenia.googleiap.api;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.CdKeyRedeemer;
import com.cytenia.googleiap.IapClient;
import com.cytenia.googleiap.IapManager;
import com.cytenia.googleiap.PurchaseVerifier;
import com.cytenia.googleiap.api.listener.OnConsumeFinishedListener;
import com.cytenia.googleiap.api.listener.OnPurchaseFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryHistoryPurchaseListener;
import com.cytenia.googleiap.api.listener.OnQueryPurchaseAsyncListener;
import com.cytenia.googleiap.api.listener.OnQuerySubValidListener;
import com.cytenia.googleiap.api.listener.OnStartSetupFinishedListener;
import com.cytenia.googleiap.api.listener.OnVerifyPurchaseListener;

public class ZeusGoogleBilling {
    private static final String TAG = ZeusGoogleBilling.class.getName();
    private static ZeusGoogleBilling mInstance;
    /**
     * Guards only the creation of mInstance.
     */
    private static final Object LOCK = new Object();

    private ZeusGoogleBilling() {
    }

    /**
     * Double-checked creation, the same pattern PurchaseVerifier uses.
     */
    public static ZeusGoogleBilling getInstance() {
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new ZeusGoogleBilling();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns mInstance, which is this object whenever it was reached through getInstance.
     */
    public ZeusGoogleBilling build(Context context) {
        IapClient.getInstance().initialize(context);
        PurchaseVerifier.getInstance().setContext(context);
        return mInstance;
    }

    /**
     * 游戏端消耗商品
     *
     * @param purchase 购买信息
     */
    public void consumeAsync(PurchaseInfo purchase) {
        // String concatenation accepts null, so the log line is written even for a null argument,
        // which then returns without consuming anything.
        LogUtils.d(TAG, "[consumeAsync] purchaseToken" + purchase);
        if (purchase == null) {
            return;
        }
        IapClient.getInstance().consumeAsync(purchase);
    }

    /**
     * 获取对应sku
     *
     * @param sku sku
     * @return id
     */
    public String getIdBySku(String sku) {
        LogUtils.d(TAG, "[getIdBySku] sku = " + sku);
        // Maps a store SKU back to the game's product ID.
        return IapManager.getInstance().getProductIdForSku(sku);
    }

    /**
     * 获取支付次数
     *
     * @return 支付次数
     */
    public int getPayCount() {
        // The count is kept by ZeusOSSDK, not by this module.
        return ZeusOSSDK.getInstance().getPayCount();
    }

    /**
     * 上游透出sdk代码版本号 [code]
     *
     * @return code
     */
    public int getSdkVersionCode() {
        // Paired with getSdkVersionName, so the two values should change together.
        return 211;
    }

    /**
     * 上游透出sdk版本号 [name]
     *
     * @return name
     */
    public String getSdkVersionName() {
        // Sent as sdkVersion in every full verification request built by PurchaseVerifier.
        return "v2.1.1";
    }

    /**
     * gameProductId 游戏端自定义的商品名称
     * 根据产品名称获取产品的详情信息
     *
     * @param productId 商品id
     * @return 商品
     */
    public ProductDetails getSkuDetailById(String productId) {
        LogUtils.d(TAG, "[getSkuDetail] productId = " + productId);
        // Looks up by game product ID, the reverse of getIdBySku.
        return IapManager.getInstance().getDetailsForProductId(productId);
    }

    /**
     * 是否有效订阅
     *
     * @param subId        subId
     * @param purchaseToken purchaseToken
     * @param listener     订阅监听
     */
    public void isValidSubscription(String subId, String purchaseToken, OnQuerySubValidListener listener) {
        LogUtils.d(TAG, "[isValidSubscription]");
        // Results arrive only through listener, and there is no return value.
        PurchaseVerifier.getInstance().checkSubscriptionValid(subId, purchaseToken, listener);
    }

    /**
     * 游戏内商品购买
     *
     * @param activity 页面实体类
     * @param id       游戏标示
     * @param extra    透传参数
     */
    public void purchaseInApp(Activity activity, String id, String extra) {
        LogUtils.d(TAG, "[purchaseInApp] productId = " + id + "; extra = " + extra);
        // Takes an Activity because the purchase flow is launched from it, and extra is passed
        // through with the purchase.
        IapClient.getInstance().purchase(activity, id, extra);
    }

    /**
     * 游戏内商品订阅购买
     *
     * @param activity 页面实体类
     * @param id  游戏标示
     * @param extra    透传参数
     */
    public void purchaseSubs(Activity activity, String id, String extra) {
        LogUtils.d(TAG, "[purchaseSubs] productId = " + id + "; extra = " + extra);

        IapClient.getInstance().purchaseSubs(activity, id, extra);
    }

    /**
     * 查询购买历史
     */
    public void queryHistoryInApp() {
        LogUtils.d(TAG, "[queryHistoryInApp]");
        // Results go to the listener set with setOnQueryHistoryPurchaseListener.
        IapClient.getInstance().queryInappHistory();
    }

    /**
     * 查询订阅历史
     */
    public void queryHistorySubs() {
        LogUtils.d(TAG, "[queryHistorySubs]");
        IapClient.getInstance().querySubsHistory();
    }

    /**
     * 重新查询商品信息
     */
    public void queryInventoryInApp() {
        LogUtils.d(TAG, "[queryInventoryInApp]");
        // The same inventory query that PurchaseVerifier runs before retrying a purchase with no
        // SKUs.
        IapClient.getInstance().queryInventoryInApp();
    }

    /**
     * 重新查询商品信息
     */
    public void queryInventorySubs() {
        LogUtils.d(TAG, "[queryInventorySubs]");
        IapClient.getInstance().queryInventorySubs();
    }

    /**
     * 主动查询购买商品
     */
    public void queryPurchasesInAppAsync() {
        LogUtils.d(TAG, "[queryPurchasesInApp]");
        // The product type is passed as a literal string here, not read from SkuType.
        IapClient.getInstance().queryPurchases("inapp");
    }

    /**
     * 主动查询订阅商品
     */
    public void queryPurchasesSubsAsync() {
        LogUtils.d(TAG, "[queryPurchasesSubs]");
        IapClient.getInstance().queryPurchases("subs");
    }

    /**
     * 设置自动验证
     *
     * @param autoVerify 是否自动验证
     * @return 自身
     */
    public ZeusGoogleBilling setAutoVerify(boolean autoVerify) {
        LogUtils.d(TAG, "[setAutoVerify] " + autoVerify);
        // Only stored in IapClient, and returns the singleton for chaining.
        IapClient.getInstance().setAutoVerify(autoVerify);
        return mInstance;
    }

    /**
     * 设置游戏端商品消耗监听
     *
     * @param listener 监听
     * @return 自身
     */
    public ZeusGoogleBilling setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        LogUtils.d(TAG, "[setOnConsumeFinishedListener]");
        IapClient.getInstance().setConsumeListener(listener);
        return mInstance;
    }

    /**
     * 设置购买结果监听
     *
     * @param listener 监听
     * @return 自身
     */
    public ZeusGoogleBilling setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        LogUtils.d(TAG, "[setOnPurchaseFinishedListener]");
        IapClient.getInstance().setPurchaseListener(listener);
        return mInstance;
    }

    /**
     * 查询监听
     *
     * @param listener 监听
     * @return 自身
     */
    public ZeusGoogleBilling setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        LogUtils.d(TAG, "[setOnQueryFinishedListener]");
        IapClient.getInstance().setQueryListener(listener);
        return mInstance;
    }

    /**
     * 查询历史记录监听
     *
     * @param listener 监听
     * @return 自身
     */
    public ZeusGoogleBilling setOnQueryHistoryPurchaseListener(OnQueryHistoryPurchaseListener listener) {
        LogUtils.d(TAG, "[setOnQueryHistoryPurchaseListener]");
        IapClient.getInstance().setHistoryListener(listener);
        return mInstance;
    }

    /**
     * 设置异步查询购买商品的监听
     *
     * @param listener 监听
     * @return 自身
     */
    public ZeusGoogleBilling setOnQueryPurchaseAsyncListener(OnQueryPurchaseAsyncListener listener) {
        LogUtils.d(TAG, "[setOnQueryPurchaseAsyncListener]");
        IapClient.getInstance().setQueryPurchaseListener(listener);
        return mInstance;
    }

    /**
     * 无实际操作，仅返回自身
     *
     * @return 自身
     */
    public ZeusGoogleBilling setOnQueryUnConsumeOrderListener() {
        // Only logs and returns the singleton.
        LogUtils.d(TAG, "[setOnQueryUnConsumeOrderListener]");
        return mInstance;
    }

    /**
     * 开启监听
     *
     * @param listener 监听
     * @return 自身
     */
    public ZeusGoogleBilling setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        LogUtils.d(TAG, "[setOnStartSetupFinishedListener]");
        IapClient.getInstance().setSetupListener(listener);
        return mInstance;
    }

    /**
     * 设置验证结果监听
     *
     * @param listener 监听
     * @return 自身
     */
    public ZeusGoogleBilling setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        LogUtils.d(TAG, "[setOnVerifyPurchaseListener]");
        IapClient.getInstance().setVerifyListener(listener);
        return mInstance;
    }

    /**
     * 设置订阅商品
     *
     * @param productIds 订阅商品id数组
     * @return 自身
     */
    public ZeusGoogleBilling setSubProductIds(String[] productIds) {
        LogUtils.d(TAG, "[setSubProductIds] " + productIds);
        // The ids are handed to IapClient as given.
        IapClient.getInstance().setSubsIds(productIds);
        return mInstance;
    }

    /**
     * 兑换码使用
     *
     * @param cdKey   兑换码
     * @param extra   透传参数
     * @param listener 回调
     */
    public void useCdKey(String cdKey, String extra, RequestCallback listener) {
        LogUtils.d(TAG, "[useCdKey] cdkey = " + cdKey + "; extra = " + extra);
        // The outcome is reported through listener.
        CdKeyRedeemer.redeemCdKey(cdKey, extra, listener);
    }

    /**
     * 验证购买
     *
     * @param purchase 购买信息
     * @param extra    透传参数
     * @param listener 回调
     */
    public void verifyPurchase(Purchase purchase, String extra, OnVerifyPurchaseListener listener) {
        // purchase must be non-null because it is dereferenced for the log, and this path verifies
        // with isRecheck false.
        LogUtils.d(TAG, "verifyPurchase purchase = " + purchase.toString());
        PurchaseVerifier.getInstance().verifyPurchase(purchase, extra, false, listener);
    }
}
