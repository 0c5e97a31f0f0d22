/*
 * Robolectric tests of CyteNiaPlatform, run after the main looper is idled so SDK init has
 * finished. Config values come from defaults when nothing else sets them, and empty or null keys
 * yield each getter's zero value. The tests also check the Play Store intent, the SDK version and
 * the counters for ads LTV, rewarded videos and payments.
 */
package com.cytenia.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.cache.ZeusCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CyteNiaPlatformTest {

    private final CyteNiaPlatform platform = CyteNiaPlatform.getInstance();

    @Before
    public void setUp() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The cache is a singleton, so it is destroyed here to keep saved counters and config from
        // carrying into the next test.
        ZeusCache.getInstance().destroy();
    }

    @Test
    public void configGettersAnswerFromDefaultsAndEmptyKey() {
        assertEquals("{\"events\":[],\"networks\":\"\"}", platform.getConfigStringValue("cpe_event_config"));
        // One stored "0" reads as "0", 0L, 0.0 and false through the four typed getters.
        assertEquals("0", platform.getConfigStringValue("passive_ads_switch"));
        assertEquals(Long.valueOf(0), platform.getConfigLongValue("passive_ads_switch"));
        assertEquals(0D, platform.getConfigDoubleValue("passive_ads_switch"), 0D);
        assertFalse(platform.getConfigBooleanValue("passive_ads_switch"));

        assertFalse(platform.getConfigBooleanValue(""));
        assertEquals(0D, platform.getConfigDoubleValue(null), 0D);
        assertEquals(Long.valueOf(0), platform.getConfigLongValue(""));
        assertEquals("", platform.getConfigStringValue(""));
    }

    @Test
    public void platformInfo() {
        long before = System.currentTimeMillis();
        long standardTime = platform.getStandardTime();
        // The returned time must fall between two local clock readings taken around the call, so
        // it is compared in currentTimeMillis units.
        assertTrue(standardTime >= before && standardTime <= System.currentTimeMillis());

        platform.launchGooglePlayMarket();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI is built from the app's package name.
        assertEquals("market://details?id=com.alvaza.bomb.crush.free", market.getDataString());

        assertEquals(130, platform.getZeusSdkVersionCode());
        assertEquals("v1.3.0", platform.getZeusSdkVersionName());

        ZeusOSSDK sdk = ZeusOSSDK.getInstance();
        assertEquals(0, sdk.getRVCount());
        assertEquals(0, sdk.getPayCount());
        // Two saves of 250000 add up to 0.5 from getAdsLTV, so each stored unit counts as one
        // millionth.
        sdk.saveAdsLTV(250000);
        sdk.saveAdsLTV(250000);
        sdk.saveRVCount();
        sdk.savePayCount();
        sdk.savePayCount();
        assertEquals(0.5, sdk.getAdsLTV(), 1e-9);
        // Both counters start at 0, and each save adds one.
        assertEquals(1, sdk.getRVCount());
        assertEquals(2, sdk.getPayCount());
        // crossing 0.1 and then 0.5 of ads LTV each logs its milestone event
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(item -> item.msg.contains("name=total_ads_revenue_01")));
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(item -> item.msg.contains("name=total_ads_revenue_05")));
    }
}
