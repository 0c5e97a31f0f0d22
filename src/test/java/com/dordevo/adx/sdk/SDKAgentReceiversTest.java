/*
 * Checks that broadcasts sent by SDK pages and by the system come back to the matching callbacks.
 * These are the more and offer pages' show listeners, the ad listener for a self interstitial
 * page, the exit dialog's listener, and MonitorReceiver's whitelist. Each case either builds
 * AdActivity from an intent or sends the broadcast directly. It then drains the main looper, where
 * Robolectric delivers broadcasts, before asserting. tearDown resets the static ad listener, task
 * store and self ad list.
 */
package com.dordevo.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.MoreAd;
import com.dordevo.adx.sdk.adboost.OfferAd;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.receiver.MonitorReceiver;
import com.dordevo.adx.sdk.ads.model.AdBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sdk.core.AdConstants;
import sdk.core.SelfAdManager;
import sdk.core.SwitchConfig;
import sdk.core.TaskBranch;
import sdk.core.TaskContentBean;
import sdk.core.TaskFlags;
import sdk.core.TaskInfo;
import sdk.core.TaskStore;

/** The receivers' broadcasts reach their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class SDKAgentReceiversTest {
    private final List<String> calls = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKAgent.onCreate(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        SDKAgent.setAdListener(null);
        TaskStore.getInstance().tasks.clear();
        SelfAdManager.ads.clear();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds AdActivity from the last intent the application started, e.g. by showMore, and lets
     * its queued work run.
     */
    private void openNextAdPage() {
        Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
    }

    /**
     * showMore and showOffer each start AdActivity. Once each page is up, its receiver must call
     * the show listener of its own ad, in that order.
     */
    @Test
    public void moreAndOfferPagesReachTheirAdsThroughTheirReceivers() {
        MoreAd.getInstance().setAdListener(() -> calls.add("more shown"));
        OfferAd.getInstance().setAdListener(() -> calls.add("offer shown"));
        SDKAgent.showMore();
        openNextAdPage();
        // Saved only after the more page is open and before showOffer opens the offer page.
        TaskFlags.saveTask(new TaskInfo("1", "Play", "app", "popwindow", new TaskBranch(10, "coins", 0), new TaskContentBean("app", "com.example.game")));
        SDKAgent.showOffer();
        openNextAdPage();
        assertEquals(Arrays.asList("more shown", "offer shown"), calls);
    }

    /**
     * An interstitial self ad opened in AdActivity reports show, and a click on its second row
     * reports clicked and finishes the page. Tearing the page down reports closed. All three reach
     * the SDK ad listener through the page's receiver, in that order.
     */
    @Test
    public void selfInterstitialPageReachesTheAdListenerThroughItsReceiver() {
        SelfAdData ad = new SelfAdData();
        ad.page = "interstitial";
        ad.name = "Game";
        ad.pkgname = "com.example.game";
        SelfAdManager.ads.add(ad);
        SDKAgent.setAdListener(new AdListener() {
            @Override public void onAdNoFound(AdBase ad) { }
            @Override public void onAdShow(AdBase ad) { calls.add("show " + ad.type); }
            @Override public void onAdClicked(AdBase ad) { calls.add("clicked " + ad.type); }
            @Override public void onAdClosed(AdBase ad) { calls.add("closed " + ad.type); }
            @Override public void onAdLoadSucceeded(AdBase ad) { }
            @Override public void onAdError(AdBase ad, String msg, Exception e) { calls.add("error " + msg); }
        });
        ActivityController<AdActivity> page = Robolectric.buildActivity(AdActivity.class,
                new Intent(app, AdActivity.class).putExtra("view_type", AdActivity.ViewType.INTERSTITAL)).setup();
        idle();
        // The content frame's first child, then that child's first child, holds the rows; index 1
        // is the one clicked.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        rows.getChildAt(1).performClick();
        assertTrue(page.get().isFinishing());
        // Tearing down the page and draining the looper lets the closed broadcast arrive before
        // the assertion.
        page.pause().stop().destroy();
        idle();
        assertEquals(Arrays.asList("show interstitial", "clicked interstitial", "closed interstitial"), calls);
    }

    private void sendExitEvent(String event) {
        // The action is <package>.interstitial.<event>:<exit id>, sent only to this app's package;
        // event no.clicked is expected to reach onNo.
        app.sendBroadcast(new Intent(app.getPackageName() + ".interstitial." + event + ":" + AdConstants.exitId).setPackage(app.getPackageName()));
        idle();
    }

    /**
     * While the exit dialog shows, no.clicked and exit.clicked reach onNo and onExit. After the
     * dialog is dismissed, another exit.clicked reaches nothing, so the receiver answers only
     * while the dialog is up.
     */
    @Test
    public void exitAdEventsReachTheExitListenerThroughItsReceiverWhileTheDialogShows() {
        SDKAgent.showExit(activity, new ExitListener() {
            @Override public void onExit() { calls.add("exit"); }
            @Override public void onNo() { calls.add("no"); }
        });
        sendExitEvent("no.clicked");
        sendExitEvent("exit.clicked");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        sendExitEvent("exit.clicked");
        assertEquals(Arrays.asList("no", "exit"), calls);
    }

    /**
     * A PACKAGE_ADDED broadcast must put the installed package name into SwitchConfig.whitelist.
     */
    @Test
    public void installedPackageReachesTheMonitorReceiver() {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")).setClass(app, MonitorReceiver.class));
        idle();
        assertTrue(SwitchConfig.whitelist.contains("com.example.other"));
    }
}
