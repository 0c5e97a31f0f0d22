/*
 * Robolectric tests of ZeusGoogleBilling against the PlayStore class and a local IapServer. The
 * server's base URL is written into the cached config as serverUrl. Every listener callback
 * appends a short line to the events list through Caller. Tests wait for an expected line with
 * await(), which idles the main looper while the server answers on its own threads.
 * startBillingAfresh clears the billing singletons by reflection and registers three products in
 * the store before each test.
 */
package com.cytenia.googleiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.googleiap.api.GooglePurchase;
import com.cytenia.googleiap.api.ProductDetails;
import com.cytenia.googleiap.api.PurchaseInfo;
import com.cytenia.googleiap.api.ZeusGoogleBilling;
import com.cytenia.googleiap.api.listener.OnConsumeFinishedListener;
import com.cytenia.googleiap.api.listener.OnPurchaseFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryHistoryPurchaseListener;
import com.cytenia.googleiap.api.listener.OnQueryPurchaseAsyncListener;
import com.cytenia.googleiap.api.listener.OnQuerySubValidListener;
import com.cytenia.googleiap.api.listener.OnStartSetupFinishedListener;
import com.cytenia.googleiap.api.listener.OnVerifyPurchaseListener;
import com.cytenia.server.IapServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Billing as a caller of the SDK uses it (the caller acts as SDKActivity does), on the app's config. */
@RunWith(RobolectricTestRunner.class)
public class ZeusGoogleBillingTest {
    /**
     * Game product ids registered in the store; VIP is the one subscription and is the id passed
     * to setSubProductIds.
     */
    private static final String COINS = "com.yunbuhk.crazy.candy.bomb.coin100";
    private static final String MORE_COINS = "com.yunbuhk.crazy.candy.bomb.coin550";
    private static final String VIP = "com.alvaza.bomb.crush.free.vip.week";

    /**
     * Ordered record of callbacks; tests check both its lines and the positions of lines relative
     * to each other.
     */
    private final List<String> events = new ArrayList<>();
    private final Caller caller = new Caller();
    private PlayStore store;
    private IapServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The reset runs before PlayStore.getInstance() here, so the store fetched is the freshly
        // built one that holds the products.
        server = startBillingAfresh();
        store = PlayStore.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Robolectric keeps static state between tests: billing and the store start afresh, with the IAP server. */
    public static IapServer startBillingAfresh() throws Exception {
        // Each class keeps its singleton in a static field named instance; nulling it lets the
        // next getInstance() build a new one.
        for (Class<?> type : new Class<?>[]{IapClient.class, IapManager.class, GoogleBillingManager.class,
                PurchaseVerifier.class, PlayStore.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PlayStore store = PlayStore.getInstance();
        // Prices are in millionths: 990000 appears as $0.99 in the query event that startBilling
        // and the catalogue test expect.
        store.addProduct(BillingClient.ProductType.INAPP, COINS, "100 coins", "A bag of coins", 990000, "USD", null);
        store.addProduct(BillingClient.ProductType.INAPP, MORE_COINS, "550 coins", "A chest of coins", 4990000, "USD", null);
        // The subscription also takes a billing period, P1W, which is the ISO 8601 form of one
        // week; the in-app products pass null.
        store.addProduct(BillingClient.ProductType.SUBS, VIP, "VIP", "Weekly VIP", 2990000, "USD", "P1W");
        IapServer server = IapServer.start();
        // Points serverUrl in the cached config at this server, so calls meant for the IAP server
        // reach it.
        JSONObject config = JSON.parseObject(ZeusCache.getInstance().getString("cytenia_config"));
        config.put("serverUrl", server.getBaseUrl());
        ZeusCache.getInstance().saveString("cytenia_config", config.toJSONString());
        return server;
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so that server is stopped here along with the cache.
        server.stop();
        ZeusCache.getInstance().destroy();
    }

    private ZeusGoogleBilling startBilling() throws InterruptedException {
        // Registers Caller for every listener and turns auto-verify on, so a completed purchase
        // gets verified without an explicit call.
        ZeusGoogleBilling billing = ZeusGoogleBilling.getInstance()
                .setSubProductIds(new String[]{VIP})
                .setOnStartSetupFinishedListener(caller)
                .setOnQueryFinishedListener(caller)
                .setOnPurchaseFinishedListener(caller)
                .setOnConsumeFinishedListener(caller)
                .setOnQueryPurchaseAsyncListener(caller)
                .setOnQueryHistoryPurchaseListener(caller)
                .setOnVerifyPurchaseListener(caller)
                .setAutoVerify(true)
                .build(activity);
        // Waits for the subscription query, which holds the VIP product at $2.99, so the catalogue
        // is loaded before a test buys.
        await("query subs [" + VIP + " $2.99]");
        return billing;
    }

    private void await(String event) throws InterruptedException {
        await(() -> events.contains(event), event);
    }

    /** Idles the main looper until the condition holds; the IAP server answers on its own threads. */
    private void await(BooleanSupplier condition, String what) throws InterruptedException {
        // Runs up to 1000 rounds of an idle followed by a 10 ms sleep, about ten seconds. The
        // assertion message lists the events seen so far.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(events + " lacks " + what, condition.getAsBoolean());
    }

    @Test
    public void setupQueriesTheProductsOfTheCatalogue() throws Exception {
        ZeusGoogleBilling billing = startBilling();

        // Only the in-app products reach the in-app query, in the order they were added;
        // getSkuDetailById then answers from those details.
        assertTrue(events.contains("setup"));
        assertTrue(events.contains("query inapp [" + COINS + " $0.99, " + MORE_COINS + " $4.99]"));
        assertEquals("$4.99", billing.getSkuDetailById(MORE_COINS).getPrice());
    }

    @Test
    public void unpaidPurchaseFailsWithTheStoreCode() throws Exception {
        // No paid purchase is set, so the store fails the flow and BILLING_UNAVAILABLE reaches
        // onPurchaseFailed.
        startBilling().purchaseInApp(activity, COINS, "");

        await("failed " + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
    }

    @Test
    public void paidPurchaseIsConsumedAndVerified() throws Exception {
        // Set before startBilling, so the purchase below is a paid one.
        store.setPaidPurchase(COINS);
        ZeusGoogleBilling billing = startBilling();
        int payCount = billing.getPayCount();
        billing.purchaseInApp(activity, COINS, "level 3");

        // With auto-verify on, the server marks the purchase verified. "completed" comes before
        // "consumed" because Caller consumes inside onPurchaseCompleted.
        await("verify " + COINS + " VERIFIED PURCHASED");
        assertTrue(events.indexOf("completed " + COINS) < events.indexOf("consumed " + COINS));
        // A verified purchase adds one to the pay count.
        assertEquals(payCount + 1, billing.getPayCount());
        events.clear();
        // Once consumed, the product is no longer owned, so the owned list comes back empty.
        billing.queryPurchasesInAppAsync();
        await("owned inapp []");
    }

    @Test
    public void tokenTheStoreNeverIssuedIsNotVerified() throws Exception {
        // A purchase built directly from JSON, carrying a token the store never issued.
        Purchase forged = new Purchase("{\"orderId\":\"GPA.1234-5678-9012-34567\",\"productId\":\"" + COINS
                + "\",\"purchaseState\":1,\"purchaseToken\":\"made-up-token\"}", "");
        ZeusGoogleBilling billing = startBilling();
        // Clears the cheat flag first, so the assertion below shows that this verification set it.
        ZeusOSSDK.getInstance().setCheatFlag(false);
        int payCount = billing.getPayCount();
        billing.verifyPurchase(forged, "", caller);

        // Verification reports UNKNOWN for both statuses, sets the cheat flag and leaves the pay
        // count unchanged.
        await("verify " + COINS + " UNKNOWN UNKNOWN");
        assertTrue(ZeusOSSDK.getInstance().getCheatFlag());
        assertEquals(payCount, billing.getPayCount());
    }

    @Test
    public void ownedPurchasesAreListedAtSetupAndConsumedOneAfterTheOther() throws Exception {
        // Two purchases are owned before billing starts, and the pay count is read first so it can
        // be compared once both are verified.
        store.issuePurchase(COINS);
        store.issuePurchase(MORE_COINS);
        int payCount = ZeusGoogleBilling.getInstance().getPayCount();
        ZeusGoogleBilling billing = startBilling();

        // Caller's setup handler lists owned purchases and consumes each in-app one. Adjacent
        // event positions show the second consume came right after the first.
        await("consumed " + MORE_COINS);
        assertTrue(events.contains("owned inapp [" + COINS + ", " + MORE_COINS + "]"));
        assertEquals(events.indexOf("consumed " + COINS) + 1, events.indexOf("consumed " + MORE_COINS));
        // Polled, because the pay count rises only as each owned order's verification completes.
        await(() -> billing.getPayCount() == payCount + 2, "both owned orders verified");
    }

    @Test
    public void cdKeyRedeemsToItsProductOnly() throws Exception {
        // Binds the key to one product on the server.
        server.addCdKey("BOMBCRUSH2024", COINS);
        ZeusGoogleBilling billing = startBilling();

        // The first use redeems to that product. A second use of the same key fails with
        // CODE_NOT_FOUND, and an unregistered key fails with 20001.
        billing.useCdKey("BOMBCRUSH2024", "", caller);
        await("redeemed " + COINS);
        billing.useCdKey("BOMBCRUSH2024", "", caller);
        await("redeem failed " + IapServer.CODE_NOT_FOUND);
        billing.useCdKey("BOMB", "", caller);
        await("redeem failed 20001");
    }

    @Test
    public void ownedSubscriptionIsValid() throws Exception {
        // issuePurchase returns the Purchase, and its token is what the validity check uses.
        Purchase subscription = store.issuePurchase(VIP);
        ZeusGoogleBilling billing = startBilling();

        // The check runs twice to show that a repeat still answers valid. Afterwards the store
        // holds the subscription as acknowledged.
        billing.isValidSubscription(VIP, subscription.getPurchaseToken(), caller);
        await("subscription " + VIP + " valid");
        events.clear();
        billing.isValidSubscription(VIP, subscription.getPurchaseToken(), caller);
        await("subscription " + VIP + " valid");
        assertTrue(store.findIssuedPurchase(subscription.getPurchaseToken()).isAcknowledged());
    }

    @Test
    public void historyListsPastPurchases() throws Exception {
        // History is queried after a verified buy: the in-app history lists the coin product, and
        // the subs history yields a null list.
        store.setPaidPurchase(COINS);
        ZeusGoogleBilling billing = startBilling();
        billing.purchaseInApp(activity, COINS, "");
        await("verify " + COINS + " VERIFIED PURCHASED");

        billing.queryHistoryInApp();
        await("history inapp [" + COINS + "]");
        billing.queryHistorySubs();
        await("history subs null");
    }

    /** Acts as SDKActivity does: queries owned purchases at setup and consumes in-app ones, consumes what it buys. */
    private class Caller implements OnStartSetupFinishedListener, OnQueryFinishedListener, OnPurchaseFinishedListener,
            OnConsumeFinishedListener, OnQueryPurchaseAsyncListener, OnQueryHistoryPurchaseListener,
            OnVerifyPurchaseListener, OnQuerySubValidListener, RequestCallback {

        /**
         * Queries owned subscriptions and in-app purchases right after setup. This is what lists
         * and consumes owned orders in the setup tests.
         */
        @Override
        public void onSetupSuccess() {
            events.add("setup");
            ZeusGoogleBilling.getInstance().queryPurchasesSubsAsync();
            ZeusGoogleBilling.getInstance().queryPurchasesInAppAsync();
        }

        @Override
        public void onSetupFail(int responseCode) {
            events.add("setup failed " + responseCode);
        }

        @Override
        public void onSetupError() {
            events.add("setup error");
        }

        /**
         * Formats each product as id and price, such as the coin id followed by $0.99, so tests
         * can compare whole lists as strings.
         */
        @Override
        public void onQuerySuccess(String skuType, List<ProductDetails> details) {
            List<String> products = new ArrayList<>();
            for (ProductDetails product : details) {
                products.add(product.getGameProductId() + " " + product.getPrice());
            }
            events.add("query " + skuType + " " + products);
        }

        @Override
        public void onQueryFail(int responseCode, String msg) {
            events.add("query failed " + responseCode);
        }

        @Override
        public void onQueryError() {
            events.add("query error");
        }

        @Override
        public void onQueryPurchaseFinish(String skuType, int responseCode, List<PurchaseInfo> purchases) {
            events.add("owned " + skuType + " " + ids(purchases));
            for (PurchaseInfo purchase : purchases) {
                if (skuType.equals("inapp")) {
                    ZeusGoogleBilling.getInstance().consumeAsync(purchase);
                }
            }
        }

        /**
         * Consumes each completed purchase straight away, which is why "completed" comes before
         * "consumed" in the events.
         */
        @Override
        public void onPurchaseCompleted(int responseCode, PurchaseInfo purchase) {
            events.add("completed " + purchase.getGameProductId());
            ZeusGoogleBilling.getInstance().consumeAsync(purchase);
        }

        @Override
        public void onPurchasePending(int responseCode, PurchaseInfo purchase) {
            events.add("pending " + purchase.getGameProductId());
        }

        @Override
        public void onPurchaseCanceled() {
            events.add("canceled");
        }

        @Override
        public void onPurchaseFailed(int responseCode) {
            events.add("failed " + responseCode);
        }

        @Override
        public void onPurchaseError(String error) {
            events.add("error " + error);
        }

        @Override
        public void onConsumeSuccess(PurchaseInfo purchase) {
            events.add("consumed " + purchase.getGameProductId());
        }

        @Override
        public void onConsumeFail(int responseCode, PurchaseInfo purchase) {
            events.add("consume failed " + responseCode + " " + purchase.getGameProductId());
        }

        @Override
        public void onRepeatConsume(PurchaseInfo purchase) {
            events.add("consumed again " + purchase.getGameProductId());
        }

        @Override
        public void onPurchaseHistoryResponse(String productType, int responseCode, List<PurchaseInfo> purchases) {
            events.add("history " + productType + " " + (purchases == null ? null : ids(purchases)));
        }

        /**
         * Records the product with its verify status and purchase status, for example "VERIFIED
         * PURCHASED" or "UNKNOWN UNKNOWN".
         */
        @Override
        public void onVerifyFinish(GooglePurchase purchase) {
            events.add("verify " + purchase.getProductId() + " " + purchase.getVerifyStatus() + " " + purchase.getPurchaseStatus());
        }

        @Override
        public void onVerifyError(int responseCode, String msg) {
            events.add("verify error " + responseCode);
        }

        @Override
        public void onQuerySubValidFinish(GooglePurchase subscription) {
            events.add("subscription " + subscription.getProductId() + (subscription.isValidSubscription() ? " valid" : " expired"));
        }

        @Override
        public void onQuerySubValidFail(int responseCode, String msg) {
            events.add("subscription check failed " + responseCode);
        }

        /**
         * RequestCallback results here come from useCdKey: the redeemed product id, or a failure
         * code.
         */
        @Override
        public void onSuccess(String productId) {
            events.add("redeemed " + productId);
        }

        @Override
        public void onFailure(int code, String msg) {
            events.add("redeem failed " + code);
        }

        /**
         * Collects game product ids in list order for the owned and history events.
         */
        private List<String> ids(List<PurchaseInfo> purchases) {
            List<String> ids = new ArrayList<>();
            for (PurchaseInfo purchase : purchases) {
                ids.add(purchase.getGameProductId());
            }
            return ids;
        }
    }
}
