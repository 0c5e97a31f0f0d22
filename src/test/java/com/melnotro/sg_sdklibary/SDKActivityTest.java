/*
 * Robolectric tests that start SDKActivity as the launcher and call its methods the way Unity
 * does. They check what reaches Unity through UnityPlayer.messages, the log, and a lifecycle
 * listener. setUp restarts billing with a new IapServer, empties the three SG_Config SKU lists,
 * sets an ANDROID_ID, and registers a listener that records each lifecycle call; it does all of
 * this before building the activity, so start-up calls are seen. Purchase results arrive on other
 * threads, so await and idleUntil poll javaCalls while running the main looper. tearDown stops the
 * server and destroys ZeusCache so no state carries into the next test.
 */
package com.melnotro.sg_sdklibary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alvaza.bomb.crush.free.GameApplication;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.googleiap.ZeusGoogleBillingTest;
import com.cytenia.server.IapServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The launcher as Android starts it and Unity calls it: start-up and lifecycle, the IAP item lists, billing setup
 * with owned purchases, purchases and their verification, prices, and the share, quit, debug and key hash calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKActivityTest {
    /**
     * The consumable and the subscription SKU that the tests register through AddIapItems, issue
     * as owned, and buy.
     */
    private static final String COINS = "com.yunbuhk.crazy.candy.bomb.coin100";
    private static final String VIP = "com.alvaza.bomb.crush.free.vip.week";

    /**
     * Filled by the listener from setUp with one word per lifecycle callback, with the request
     * code appended for results and permissions; tests compare its toString form as a whole.
     */
    private final List<String> lifecycle = new ArrayList<>();
    private IapServer server;
    private ActivityController<SDKActivity> controller;
    private SDKActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, which tearDown stops.
        server = ZeusGoogleBillingTest.startBillingAfresh();
        // The SKU lists are static, so entries left by an earlier test would change what InitSDK
        // queries and the exact strings the list test expects.
        SG_Config.SKU_consumes.clear();
        SG_Config.SKU_noconsumes.clear();
        SG_Config.SKU_subscribes.clear();
        // Set before the activity is built, so start-up reads this ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Registered before buildActivity so that onCreate and onResume from setup are recorded
        // too.
        ZeusOSSDK.getInstance().addLifecycleListener(new ActivityLifecycleAdapter() {
            @Override public void onCreate(Activity a) { lifecycle.add("create"); }
            @Override public void onResume() { lifecycle.add("resume"); }
            @Override public void onPause() { lifecycle.add("pause"); }
            @Override public void onStop() { lifecycle.add("stop"); }
            @Override public void onDestroy() { lifecycle.add("destroy"); }
            @Override public boolean onBackPressed() { lifecycle.add("back"); return false; }
            @Override public void onNewIntent(Intent intent) { lifecycle.add("newIntent"); }
            @Override public void onConfigurationChanged(Configuration c) { lifecycle.add("configuration"); }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { lifecycle.add("result " + requestCode); }
            @Override public void onRequestPermissionsResult(int requestCode, String[] p, int[] g) { lifecycle.add("permissions " + requestCode); }
        });
        // The message list is static and shared across tests; clearing it makes counts like the
        // single IapSubsInfos refer to this launch only.
        UnityPlayer.messages.clear();
        ShadowLog.clear();
        // After setup, idling the main looper lets work posted during start-up finish before a
        // test begins.
        controller = Robolectric.buildActivity(SDKActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
        ZeusCache.getInstance().destroy();
    }

    /** What the launcher sent to Unity's SG_SDKManager.JavaCall. */
    private static List<String> javaCalls() {
        List<String> found = new ArrayList<>();
        // Locked because the IAP server's answers may append to the list from its own threads
        // while this loop reads it.
        synchronized (UnityPlayer.messages) {
            // Each message is object name, method, payload; only the payloads of
            // SG_SDKManager.JavaCall are kept, in the order they were sent.
            for (String[] m : UnityPlayer.messages) {
                if (m[0].equals("SG_SDKManager") && m[1].equals("JavaCall")) found.add(m[2]);
            }
        }
        return found;
    }

    /** Idles the main looper until Unity has been sent the message; the IAP server answers on its own threads. */
    private static void await(String prefix) throws InterruptedException {
        // Matched by prefix because payloads carry a SKU or JSON after the leading tag.
        BooleanSupplier sent = () -> javaCalls().stream().anyMatch(m -> m.startsWith(prefix));
        idleUntil(sent);
        // The failure message lists every call received so far, showing what arrived instead.
        assertTrue(javaCalls() + " lacks " + prefix, sent.getAsBoolean());
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
        // caller's assert decides.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Both lists are filled before InitSDK, which works from them.
     */
    private void initSdk() throws InterruptedException {
        activity.AddIapItems(SG_Config.IAP_TYPE_CONSUME, new String[]{COINS});
        activity.AddIapItems(SG_Config.IAP_TYPE_SUBSCRIBE, new String[]{VIP});
        activity.InitSDK();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startRunsEveryLayer() {
        assertTrue(activity.getApplication() instanceof GameApplication);
        // assertFalse of noneMatch passes when at least one CandyBomb line equals the init
        // message.
        assertFalse(ShadowLog.getLogsForTag("CandyBomb").stream().noneMatch(l -> l.msg.equals("CyteNia SDK init finish")));
        assertTrue(com.dordevo.adx.sdk.SDKAgent.hasInterstitial("main"));
        // Exactly one IapSubsInfos message during start-up, sent before any IAP items were added.
        assertEquals(1, UnityPlayer.messages.stream().filter(m -> m[1].equals("IapSubsInfos")).count());
        // Until a test acts, the listener has seen only the create and resume that setup caused.
        assertEquals("[create, resume]", lifecycle.toString());
    }

    @Test
    public void lifecycleReachesUnityTheAdSdkAndTheCyteNiaListeners() {
        // Each host event is driven once in a fixed order, so the recorded list can be compared as
        // a whole.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        controller.configurationChange(new Configuration());
        activity.onActivityResult(7, Activity.RESULT_CANCELED, null);
        activity.onRequestPermissionsResult(8, new String[0], new int[0]);
        activity.onBackPressed();
        controller.pause();
        // AnalyticsManager.resumed follows the activity's pause and resume.
        assertFalse(sdk.core.AnalyticsManager.resumed);
        controller.resume();
        assertTrue(sdk.core.AnalyticsManager.resumed);
        controller.pause().stop().destroy();

        assertEquals("[create, resume, newIntent, configuration, result 7, permissions 8, back, pause, resume, pause, stop, destroy]",
                lifecycle.toString());
        List<String> unity = new ArrayList<>();
        // Only the first word of each UnityPlayer line is kept; the expected list has no entry for
        // newIntent, results, permissions, back or stop, and the final destroy shows as quit.
        ShadowLog.getLogsForTag("UnityPlayer").forEach(l -> unity.add(l.msg.split(" ")[0]));
        assertEquals("[resume, configurationChanged, pause, resume, pause, quit]", unity.toString());
    }

    @Test
    public void addIapItemsFillsTheListOfItsType() {
        // COINS is given twice but kept once, in first-added order; an unknown type such as
        // SKU_gems reaches none of the three lists.
        activity.AddIapItems(SG_Config.IAP_TYPE_CONSUME, new String[]{COINS, "coin550", COINS});
        activity.AddIapItems(SG_Config.IAP_TYPE_NOCONSUME, new String[]{"noads"});
        activity.AddIapItems(SG_Config.IAP_TYPE_SUBSCRIBE, new String[]{VIP});
        activity.AddIapItems("SKU_gems", new String[]{"gems"});

        assertEquals("[" + COINS + ", coin550]", SG_Config.SKU_consumes.toString());
        assertEquals("[noads]", SG_Config.SKU_noconsumes.toString());
        assertEquals("[" + VIP + "]", SG_Config.SKU_subscribes.toString());
    }

    @Test
    public void initSdkDeliversAndConsumesOwnedItemsAndListsSubscriptions() throws Exception {
        // These purchases are owned before InitSDK, so InitSDK must deliver the coins and list the
        // subscription without any buy.
        PlayStore.getInstance().issuePurchase(COINS);
        PlayStore.getInstance().issuePurchase(VIP);
        int payCount = ZeusOSSDK.getInstance().getPayCount();

        initSdk();
        await("IAP_Complete|");

        assertTrue(javaCalls().contains("IAP_Complete|" + COINS));
        String subs = javaCalls().stream().filter(m -> m.startsWith("Subs|[{")).findFirst().orElse("none");
        // substring(5) drops the Subs| prefix, leaving the JSON array whose first entry's id must
        // be the subscription.
        assertEquals(VIP, JSON.parseArray(subs.substring(5)).getJSONObject(0).getString("id"));
        // The consume result can log after the delivery message, so the looper is idled once more
        // before looking for onConsumeSuccess.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag(SG_Util.TAG).stream().anyMatch(l -> l.msg.startsWith("onConsumeSuccess")));
        // the owned item's verification ends before the IAP server stops
        idleUntil(() -> ZeusOSSDK.getInstance().getPayCount() != payCount);
        // Two owned items, yet the count rises by exactly one.
        assertEquals(payCount + 1, ZeusOSSDK.getInstance().getPayCount());
    }

    @Test
    public void iapBuyUnpaidIsCanceledAndPaidIsDeliveredThenVerified() throws Exception {
        initSdk();
        // No paid purchase is set yet, so the buy fails with BILLING_UNAVAILABLE, reported as
        // Canceled|PurchaseFail:code and the only JavaCall so far.
        activity.IapBuy(COINS);
        ShadowLooper.idleMainLooper();
        assertEquals("[Canceled|PurchaseFail:" + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE + "]", javaCalls().toString());

        // Marks the next buy of COINS as paid.
        PlayStore.getInstance().setPaidPurchase(COINS);
        activity.IapBuy(COINS);
        await("Verify|");

        // Index 0 holds the earlier Canceled message, so the paid flow is Purchase at 1 and then
        // Verify at 2.
        List<String> calls = javaCalls();
        assertTrue(calls.get(1), calls.get(1).startsWith("Purchase|[{"));
        // substring(9) drops the Purchase| prefix; productID is read from the first entry of the
        // array.
        assertEquals(COINS, JSON.parseArray(calls.get(1).substring(9)).getJSONObject(0).getString("productID"));
        assertEquals("Verify|Success|" + COINS, calls.get(2));
    }

    @Test
    public void consumeDetailsGivesThePrice() throws Exception {
        initSdk();
        activity.ConsumeDetails(COINS);
        // Asserted without idling, so the price must be ready as soon as initSdk returns.
        assertEquals("[IAP_consumes|" + COINS + "|$0.99]", javaCalls().toString());
    }

    @Test
    public void hostCallsShareQuitDebugAndKeyHash() throws Exception {
        // ShareText must start a chooser wrapping an intent that carries the text as EXTRA_TEXT
        // and the title as EXTRA_SUBJECT.
        activity.ShareText("Bomb Crush", "Come and play");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Come and play", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Bomb Crush", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // quitGame sends the user to the home screen but leaves the activity running.
        activity.quitGame();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());

        activity.SetDebugEnable(false);
        assertFalse(SG_Util.DebugEnable);
        activity.SetDebugEnable(true);
        assertTrue(SG_Util.DebugEnable);
        // Only called; the test needs it to return without throwing.
        activity.SaveAiInfo("ai_level|3|ai_speed");

        // Signature is built from a hex string. The expected key hash is the SHA-1 digest of its
        // bytes, Base64-encoded without line breaks, taken from the package's only signature.
        Signature signature = new Signature("0a1b2c3d");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{signature};
        byte[] sha = MessageDigest.getInstance("SHA").digest(signature.toByteArray());
        assertEquals(Base64.encodeToString(sha, Base64.NO_WRAP), activity.getFBKeyHash());
    }
}
