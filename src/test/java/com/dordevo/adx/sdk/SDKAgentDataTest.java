/*
 * Checks that data calls made through SDKAgent reach the AnalyticsManager in sdk.core: tracked
 * events, purchase verification and analytics switches. setUp builds an activity, runs
 * SDKAgent.onCreate and drains the main looper so start-up work is done first. Tracked events
 * arrive asynchronously, so they are awaited on AnalyticsManager's event queue with a deadline.
 * Purchases and switch states are read back directly after the call.
 */
package com.dordevo.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dordevo.adx.sdk.data.utils.YiException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import sdk.core.AnalyticsManager;
import sdk.core.PurchaseInfo;

/** Data through SDKAgent to DataAgent and the data platform. */
@RunWith(RobolectricTestRunner.class)
public class SDKAgentDataTest {

    @Before
    public void setUp() {
        SDKAgent.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a map from alternating keys and values, so map("_level", "3") gives {_level=3}; an
     * odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static ConcurrentHashMap<String, String> map(String... keyValues) {
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Waits for the event sent by the data module's executor. */
    private static void assertSent(String event) throws InterruptedException {
        // One 5 s deadline covers the whole wait, and each poll gets only what is left of it.
        // Unrelated events therefore never extend the wait.
        long end = System.currentTimeMillis() + 5000;
        // Events that don't match are consumed and skipped. poll returns null once the remaining
        // time runs out (a zero or negative timeout returns at once), which ends the loop and
        // fails.
        for (String sent; (sent = AnalyticsManager.events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (sent.equals(event)) {
                return;
            }
        }
        fail("not sent: " + event);
    }

    /**
     * The expected text is the event name, a space and the map's toString; a null map is sent as
     * an empty map, giving "shop_open {}".
     */
    @Test
    public void trackEventSendsTheEvent() throws Exception {
        SDKAgent.trackEvent("level_info", map("_level", "3", "_state", "1"));
        assertSent("level_info {_level=3, _state=1}");
        SDKAgent.trackEvent("shop_open", null);
        assertSent("shop_open {}");
    }

    /**
     * Each call must throw YiException synchronously. The cases are an empty name, level_info with
     * _state 4 where 1 passes above, a non-numeric _user_level, a pay_info carrying only
     * _product_id, and eleven parameters.
     */
    @Test
    public void trackEventRejectsMalformedEvents() {
        assertThrows(YiException.class, () -> SDKAgent.trackEvent("", null));
        assertThrows(YiException.class, () -> SDKAgent.trackEvent("level_info", map("_level", "3", "_state", "4")));
        assertThrows(YiException.class, () -> SDKAgent.trackEvent("user_level", map("_user_level", "x")));
        assertThrows(YiException.class, () -> SDKAgent.trackEvent("pay_info", map("_product_id", "gold")));
        assertThrows(YiException.class, () -> SDKAgent.trackEvent("many", map("1", "", "2", "", "3", "", "4", "", "5", "",
                "6", "", "7", "", "8", "", "9", "", "10", "", "11", "")));
    }

    /**
     * verifyPurchase is expected to record a PurchaseInfo synchronously. The last entry is read so
     * purchases from earlier tests don't matter, and the payload argument is not among the checked
     * fields.
     */
    @Test
    public void verifyPurchaseReachesTheDataPlatform() {
        SDKAgent.verifyPurchase("GPA.1", "gold_100", "token-1", "payload", 0.99, "USD");
        PurchaseInfo purchase = AnalyticsManager.purchases.get(AnalyticsManager.purchases.size() - 1);
        assertEquals("GPA.1", purchase.orderId);
        assertEquals("gold_100", purchase.productId);
        assertEquals("token-1", purchase.purchaseToken);
        assertEquals(0.99, purchase.price, 0);
        assertEquals("USD", purchase.priceCurrencyCode);
    }

    /**
     * Each flag is checked in both directions, so a value left set by another test can't make it
     * pass; setUmengAnalyticsType(2) must set umChannel to 2.
     */
    @Test
    public void analyticsSwitchesReachDataAgent() {
        SDKAgent.setFacebookAnalytics(false);
        assertFalse(AnalyticsManager.fbEnabled);
        SDKAgent.setFacebookAnalytics(true);
        assertTrue(AnalyticsManager.fbEnabled);
        SDKAgent.setGameAnalytics(true);
        assertTrue(AnalyticsManager.gaEnabled);
        SDKAgent.setGameAnalytics(false);
        assertFalse(AnalyticsManager.gaEnabled);
        SDKAgent.setUmengAnalyticsType(2);
        assertEquals(2, AnalyticsManager.umChannel);
    }
}
