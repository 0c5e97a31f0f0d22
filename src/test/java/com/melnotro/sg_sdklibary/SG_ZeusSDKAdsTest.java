/*
 * Robolectric tests that drive the ad layer through SG_ZeusSDK's static methods, recording each
 * SG_IZeusSDKListener callback as a string in callbacks. setUp clears the CyteNiaAds singleton by
 * reflection and resets m_inited so that init runs again, then starts a plain Activity to host the
 * ads; tearDown destroys ZeusCache. After each call the tests idle the main looper so posted ad
 * work and callbacks finish before asserting. Firebase events are counted from the FA log lines.
 */
package com.melnotro.sg_sdklibary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cytenia.ads.api.CyteNiaAds;
import com.cytenia.base.BackgroundExecutor;
import com.cytenia.base.ConfigLoader;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.cache.ZeusCache;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The CyteNia ads (init, banner, interstitial, rewarded video and its button events), consent, and the game events,
 * driven through SG_ZeusSDK's static methods as Unity calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class SG_ZeusSDKAdsTest {

    /**
     * Callbacks as "kind code" in arrival order; tests clear it after init so they look only at
     * what a later call adds.
     */
    private final List<String> callbacks = new ArrayList<>();
    private final SG_IZeusSDKListener listener = new SG_IZeusSDKListener() {
        public void onZeusAdsInit(int state) { callbacks.add("init " + state); }
        public void onZeusAdsBannerShow(int error) { callbacks.add("banner " + error); }
        public void onZeusAdsInterAdsShow(int error) { callbacks.add("inter " + error); }
        public void onZeusAdsRewardAdsShow(int error) { callbacks.add("reward " + error); }
        public void onZeusAdsRewardAdsLoaded(int error) { callbacks.add("rewardLoaded " + error); }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // the SDK lives as long as the process; each test starts a fresh one
        Field instance = CyteNiaAds.class.getDeclaredField("sInstance");
        // sInstance is static and would outlive the test; the field is static, so set takes a null
        // target.
        instance.setAccessible(true);
        instance.set(null, null);
        // Reset so that SG_ZeusSDK.init does its work again in this test.
        SG_ZeusSDK.m_inited = false;
        // A plain Activity is enough to hold the banner in its content view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ZeusCache.getInstance().destroy();
    }

    /** Unity's SG_ZeusSDK.init; debug mode makes UMP's debug geography EEA. */
    private void initAds(boolean debug) {
        // Set before init, since init reads it; only the CMP test passes true.
        ZeusOSSDK.getInstance().setDebugMode(debug);
        SG_ZeusSDK.init(activity, listener);
        ShadowLooper.idleMainLooper();
    }

    private static long firebaseEvents(String name) {
        // The trailing comma after the name makes the match exact, so one event name cannot count
        // another that starts with it.
        return ShadowLog.getLogsForTag("FA").stream().filter(log -> log.msg.startsWith("Logging event: name=" + name + ",")).count();
    }

    @Test
    public void initGivesInitAndRewardLoaded() {
        initAds(false);

        // Outside the EEA, init reports 0 and then the first rewarded load reports 0, no dialog
        // opens, and isCMPRequired gives 0.
        assertEquals(Arrays.asList("init 0", "rewardLoaded 0"), callbacks);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, SG_ZeusSDK.isCMPRequired());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void initWithoutTheAdPlatformsPluginGivesMinusOne() throws Exception {
        // configMap is static; an iaaConfig naming a different ad platform makes init report -1
        // and leaves no reward video.
        Field configMap = ConfigLoader.class.getDeclaredField("configMap");
        configMap.setAccessible(true);
        ((Map<String, String>) configMap.get(null)).put("iaaConfig",
                "{\"adPlat\":\"applovin_max\",\"adUnits\":{\"videoId\":\"max-video\"}}");

        initAds(false);

        assertEquals(Arrays.asList("init -1"), callbacks);
        assertFalse(SG_ZeusSDK.hasRewardVideo());
    }

    @Test
    public void showBannerThenHideBanner() {
        initAds(false);
        callbacks.clear();

        SG_ZeusSDK.showBanner();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("banner 0"), callbacks);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The container is taken as the last child of the content view, the place where showBanner
        // adds it.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // Only the vertical bits of gravity are compared, so any horizontal gravity passes.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertTrue(container.getChildAt(0) instanceof AdView);
        // the user taps the banner and comes back: it stays
        container.getChildAt(0).performClick();
        // The click adds no callback and the container stays visible.
        assertEquals(Arrays.asList("banner 0"), callbacks);
        assertEquals(View.VISIBLE, container.getVisibility());

        SG_ZeusSDK.hideBanner();
        ShadowLooper.idleMainLooper();

        // hideBanner reports 1, hides the container and removes the AdView from it.
        assertEquals(Arrays.asList("banner 0", "banner 1"), callbacks);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void showInterClosesAndCountsThePaidValueOnce() {
        initAds(false);
        callbacks.clear();
        assertTrue(SG_ZeusSDK.hasInter());
        // The LTV taken before the show; showing must add the test value once, converted from
        // micros (10000 micros would add 0.01).
        double ltv = CyteNiaAds.getInstance().getAdsLTV();

        SG_ZeusSDK.showInter("main");
        ShadowLooper.idleMainLooper();

        // 0 when the ad shows and 1 when it closes; hasInter is still true afterwards.
        assertEquals(Arrays.asList("inter 0", "inter 1"), callbacks);
        assertEquals(ltv + MobileAds.TEST_AD_VALUE_MICROS / 1000000d, CyteNiaAds.getInstance().getAdsLTV(), 1e-12);
        assertTrue(SG_ZeusSDK.hasInter());
    }

    @Test
    public void showRewardVideoRewards() {
        initAds(false);
        callbacks.clear();
        assertTrue(SG_ZeusSDK.hasRewardVideo());

        SG_ZeusSDK.showRewardVideo("main");
        ShadowLooper.idleMainLooper();

        // The show code, then the reward code 2, then a new load reported as rewardLoaded 0.
        assertEquals(Arrays.asList("reward 0", "reward 2", "rewardLoaded 0"), callbacks);
    }

    @Test
    public void rewardVideoButtonEventsDropASecondClickWithin3s() {
        // The clicks land at 5 s and 7 s; the second comes 2 s after the first, inside 3 s, so
        // only one click event is logged.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        SG_ZeusSDK.evt_showRewardVideoButton("main");
        SG_ZeusSDK.evt_clickRewardVideoButton("main");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        SG_ZeusSDK.evt_clickRewardVideoButton("main");

        assertEquals(1, firebaseEvents("ads_RVbutton_show"));
        assertEquals(1, firebaseEvents("ads_RVbutton_click"));
    }

    @Test
    public void cmpInTheEeaAsksConsentAndShowsPrivacyOptions() {
        // Debug mode places UMP in the EEA, so init shows the consent form and sends no callback
        // until the form closes.
        initAds(true);
        Dialog consentForm = ShadowDialog.getLatestDialog();
        assertTrue(consentForm.isShowing());
        assertTrue(callbacks.isEmpty());

        // The dismiss plays the user closing the form; init then reports as outside the EEA, but
        // isCMPRequired gives 1.
        consentForm.dismiss();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("init 0", "rewardLoaded 0"), callbacks);
        assertEquals(1, SG_ZeusSDK.isCMPRequired());

        SG_ZeusSDK.showCMPForExistUser();
        ShadowLooper.idleMainLooper();

        // The privacy options are a new dialog, not the old consent form shown again.
        assertNotSame(consentForm, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gameEventsAndUserProperty() {
        SG_ZeusSDK.evt_guideClick(1);
        SG_ZeusSDK.evt_userLv(3);
        SG_ZeusSDK.evt_unlockStage("forest");
        SG_ZeusSDK.evt_enterLevel("1");
        SG_ZeusSDK.evt_winLevel("1", 30);
        SG_ZeusSDK.evt_enterLevel2("hard", "2");
        SG_ZeusSDK.evt_failLevel2("hard", "2", 12);
        SG_ZeusSDK.evt_enterLevel("3");
        SG_ZeusSDK.evt_failLevel("3", 9);
        SG_ZeusSDK.evt_enterLevel2("hard", "4");
        SG_ZeusSDK.evt_winLevel2("hard", "4", 40);
        SG_ZeusSDK.evt_obtainProps("bomb", "shop", 3, 5);
        SG_ZeusSDK.evt_consumeProps("bomb", "level", 1, 8);
        SG_ZeusSDK.evt_custom("daily_gift");
        SG_ZeusSDK.evt_setUserProperty("vip", "gold");
        // Events pass through the BackgroundExecutor's looper before they are logged, so that
        // looper is idled first, then the main one.
        shadowOf(BackgroundExecutor.getInstance().getLooper()).idle();
        ShadowLooper.idleMainLooper();

        // level_enter is 4 because enterLevel and enterLevel2 both log it (levels 1, 2, 3, 4); the
        // wins and fails are 2 each from a mix of one- and two-name calls; evt_custom logs under
        // its own name.
        assertEquals(Arrays.asList(1L, 1L, 1L, 4L, 2L, 2L, 1L, 1L, 1L), Stream.of("guide_click", "user_lv_up", "unlock_stage",
                "level_enter", "level_win", "level_failed", "prop_obtain", "prop_consume", "daily_gift")
                .map(SG_ZeusSDKAdsTest::firebaseEvents).collect(Collectors.toList()));
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.equals("Setting user property: vip=gold")));
    }
}
