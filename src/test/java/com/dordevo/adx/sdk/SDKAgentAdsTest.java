/*
 * Drives ads through SDKAgent under Robolectric and checks the order of listener callbacks, which
 * are recorded as strings in one list. setUp installs a recording listener and builds a started
 * activity. It then turns the home interstitial on, runs SDKAgent.onCreate and drains the main
 * looper so work posted during creation finishes. Finally it clears the list so each test sees
 * only its own calls. Tests that expect a reload after a show drain the main looper again before
 * checking. tearDown removes the listener, because it is set through a static call and would
 * otherwise outlive the test.
 */
package com.dordevo.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.ads.model.AdBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.core.AnalyticsManager;

/** Ads through SDKAgent, and SDKAgent's lifecycle calls. */
@RunWith(RobolectricTestRunner.class)
public class SDKAgentAdsTest {
    /**
     * Callbacks in arrival order, e.g. "show interstitial:main" for show, closed, noFound and
     * clicked, "loaded interstitial" for loads and "error <msg>" for errors.
     */
    private final List<String> calls = new ArrayList<>();
    private ActivityController<Activity> controller;
    private Activity activity;

    /**
     * Formats an ad as type and page joined by a colon; an interstitial on page main becomes
     * "interstitial:main".
     */
    private String name(AdBase ad) {
        return ad.type + ":" + ad.page;
    }

    @Before
    public void setUp() {
        SDKAgent.setAdListener(new AdListener() {
            @Override public void onAdNoFound(AdBase ad) { calls.add("noFound " + name(ad)); }
            @Override public void onAdShow(AdBase ad) { calls.add("show " + name(ad)); }
            @Override public void onAdClicked(AdBase ad) { calls.add("clicked " + name(ad)); }
            @Override public void onAdClosed(AdBase ad) { calls.add("closed " + name(ad)); }
            // Load events carry only the type, so a reload reads "loaded interstitial" with no
            // page.
            @Override public void onAdLoadSucceeded(AdBase ad) { calls.add("loaded " + ad.type); }
            @Override public void onAdError(AdBase ad, String msg, Exception e) { calls.add("error " + msg); }
        });
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        SDKAgent.setHomeShowInterstitial(true);
        SDKAgent.onCreate(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops calls made during onCreate, so assertions see only the test's own calls.
        calls.clear();
    }

    @After
    public void tearDown() {
        SDKAgent.setAdListener(null);
    }

    /**
     * The expected list shows the show and close pair happening within showInterstitial itself.
     * The reload comes only after the looper is drained. The second form, with a boolean, an int
     * and a page, then shows on page pause.
     */
    @Test
    public void interstitialShowsThenClosesInBothForms() {
        assertTrue(SDKAgent.hasInterstitial("main"));
        SDKAgent.showInterstitial("main");
        // The expected list puts "loaded interstitial" between the two shows, so the reload is
        // posted to the main looper rather than done inside showInterstitial.
        shadowOf(Looper.getMainLooper()).idle();
        SDKAgent.showInterstitial(false, 1, "pause");
        assertEquals(Arrays.asList("show interstitial:main", "closed interstitial:main", "loaded interstitial",
                "show interstitial:pause", "closed interstitial:pause"), calls);
    }

    /**
     * A shown video is used up: hasVideo turns false at once and a second show reports noFound
     * until a looper drain lets the reload finish.
     */
    @Test
    public void videoShowsThenClosesAndIsNotFoundUntilReloaded() {
        assertTrue(SDKAgent.hasVideo("main"));
        SDKAgent.showVideo("main");
        assertFalse(SDKAgent.hasVideo("main"));
        SDKAgent.showVideo("main");
        assertEquals(Arrays.asList("show video:main", "closed video:main", "noFound video:main"), calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SDKAgent.hasVideo("main"));
    }

    /**
     * Finds an ad view by its tag ("native" or "banner") under the content frame; it returns null
     * once the view has been taken out.
     */
    private View adView(String type) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).findViewWithTag(type);
    }

    @Test
    public void nativeAndBannerAreAddedToTheActivityAndTakenOut() {
        assertTrue(SDKAgent.hasNative("main"));
        // Width 300 and height 200, then two offsets; the asserts show the -40 ending up as the
        // view's translationY.
        SDKAgent.showNative(activity, 300, 200, 0, -40, "main");
        View nativeView = adView("native");
        assertEquals(300, nativeView.getLayoutParams().width);
        assertEquals(-40f, nativeView.getTranslationY(), 0f);
        SDKAgent.hideNative(activity);
        assertNull(adView("native"));

        SDKAgent.showBanner(activity, Gravity.TOP | Gravity.FILL_HORIZONTAL);
        assertTrue(adView("banner").isShown());
        SDKAgent.hideBanner(activity);
        assertNull(adView("banner"));
        // Native and banner shows and hides are expected to produce no listener calls at all.
        assertTrue(calls.isEmpty());
    }

    /**
     * With the home switch on, a pause then resume shows an interstitial on page switchin. After
     * the switch is turned off, the same pair yields nothing.
     */
    @Test
    public void homeInterstitialShowsOnReturnUnlessSwitchedOff() {
        SDKAgent.onPause(activity);
        SDKAgent.onResume(activity);
        assertEquals(Arrays.asList("show interstitial:switchin", "closed interstitial:switchin"), calls);
        // Lets the reload posted after the close run, then clears it so the second half starts
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        calls.clear();

        SDKAgent.setHomeShowInterstitial(false);
        SDKAgent.onPause(activity);
        SDKAgent.onResume(activity);
        assertTrue(calls.isEmpty());
    }

    /**
     * onResume and onPause are expected to toggle AnalyticsManager.resumed. onDestroy is expected
     * to remove the banner and exactly one child of the decor view, which the message calls the
     * icon layer.
     */
    @Test
    public void lifecycleCallsReachTheModules() {
        SDKAgent.onResume(activity);
        assertTrue(AnalyticsManager.resumed);
        SDKAgent.onPause(activity);
        assertFalse(AnalyticsManager.resumed);
        SDKAgent.showBanner(activity, Gravity.BOTTOM);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Counted after showBanner, so only what onDestroy removes changes the count.
        int children = decor.getChildCount();
        SDKAgent.onDestroy(activity);
        assertNull(adView("banner"));
        assertEquals("the icon layer is taken out", children - 1, decor.getChildCount());
    }
}
