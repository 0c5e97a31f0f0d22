/*
 * Robolectric tests of the activity that Unity calls into. Each test calls its public methods as
 * the Unity side would and checks the results through several channels: UnityPlayer.messages
 * entries of object, method and argument; views added to the window; started intents; dialogs; and
 * the event lists kept by the analytics and Facebook classes. setUp clears those shared lists and
 * sets a fixed ANDROID_ID before starting the activity. It then drops the messages sent during
 * startup, so each test sees only its own.
 */
package com.alvaza.bomb.crush.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.SDKAgent;
import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.IconAdView;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.gameanalytics.sdk.GameAnalytics;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import iap.util.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Kept so a test can drive later lifecycle steps, such as the pause and resume in the ad test.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        TalkingDataGA.events.clear();
        GameAnalytics.events.clear();
        AppEventsLogger.events.clear();
        AccessToken.setCurrentAccessToken(null);
        // This ANDROID_ID shows up in the TalkingData and Facebook events asserted below, as in
        // "setLevel a1b2c3 9".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        controller = start();
        activity = controller.get();
        // Cleared after startup, so messages sent while the activity was created do not count
        // toward a test's assertions.
        UnityPlayer.messages.clear();
    }

    private static ActivityController<UnityPlayerActivity> start() {
        // setup() runs create, start and resume; idling the main looper afterwards runs the work
        // those steps posted.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static List<String> methods() {
        List<String> found = new ArrayList<>();
        // Copies while holding the list's monitor. Each entry is read as [object, method,
        // argument], and only the method name is kept.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) found.add(m[1]);
        }
        return found;
    }

    /** What the activity sent to Unity's Aux_UnityAndroid object for this method. */
    private static List<String> sent(String method) {
        List<String> found = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                if (m[0].equals("Aux_UnityAndroid") && m[1].equals(method)) found.add(m[2]);
            }
        }
        return found;
    }

    /**
     * Depth-first search for the first view that is an instance of type and, when tag is non-null,
     * has an equal tag. Returns null if no view in the tree matches.
     */
    private static View find(View view, Class<?> type, Object tag) {
        if (type.isInstance(view) && (tag == null || tag.equals(view.getTag()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View findAd(Class<?> type, Object tag) {
        // Idles first, so views added by posted work are already in the hierarchy when the search
        // runs.
        ShadowLooper.idleMainLooper();
        return find(activity.getWindow().getDecorView(), type, tag);
    }

    @Test
    public void adsGoThroughTheSdkAndAnswerUnity() {
        assertTrue(activity.hasAdVideo());
        activity.showAdVideo();
        // Showing a video sends exactly two messages to Unity, shown then closed, and nothing
        // else.
        assertEquals("[onAdVideoShown, onAdVideoClosed]", methods().toString());
        assertFalse(activity.hasAdVideo()); // shown, not loaded again yet
        // Idling runs the posted reload, so the video is available again.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.hasAdVideo());

        assertTrue(activity.hasAdIntertitial("main"));
        assertTrue(activity.showAdInter("main"));
        // A single onAdInterClosed with an empty argument shows that the interstitial was
        // displayed and closed.
        assertEquals(Arrays.asList(""), sent("onAdInterClosed"));
        assertFalse(activity.hasAdIntertitial("main"));

        activity.showAdBanner(true, false);
        View banner = findAd(View.class, "banner");
        // With (true, false) the banner, tagged "banner", sits at the bottom spanning the width;
        // (false, true) then removes it.
        assertEquals(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        activity.showAdBanner(false, true);
        assertNull(findAd(View.class, "banner"));
        activity.showAdNative(300, 200, 10, 0);
        // The native ad's width follows the first argument, 300.
        assertEquals(300, findAd(View.class, "native").getLayoutParams().width);
        activity.hideAdNative();
        assertNull(findAd(View.class, "native"));

        // After cancelAdInterHome, a pause and resume must not show another interstitial, so the
        // closed count stays at the one from the earlier show.
        activity.cancelAdInterHome();
        ShadowLooper.idleMainLooper();
        controller.pause().resume(); // back in the game: no home interstitial
        assertEquals(1, sent("onAdInterClosed").size());
        // The home-interstitial setting is static, so it is turned back on here to keep later
        // tests from inheriting the cancel above.
        SDKAgent.setHomeShowInterstitial(true);
    }

    @Test
    public void iconAndMoreAds() {
        // The icon view is looked up with a null tag, so it is matched by type alone.
        assertTrue(activity.showAdIcon(100, 100, 0, 0));
        assertNotNull(findAd(IconAdView.class, null));
        activity.hideAdIcon();
        assertNull(findAd(IconAdView.class, null));

        assertTrue(activity.hasAdMore());
        activity.showAdMore();
        // showAdMore starts AdActivity; Robolectric records the started intent on the application.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Shared by both exit paths: opening shows a dialog, its negative button dismisses it, and the
     * activity keeps running.
     */
    private void exitDialogClosesOnNo(Runnable open) {
        open.run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles so any work posted by the click has run before the dialog and activity are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyAndAppExitOpenTheExitDialog() {
        exitDialogClosesOnNo(activity::onBackPressed);
        exitDialogClosesOnNo(activity::appExit);
    }

    @Test
    public void iapBuyUnpaidCancelsPaidIsConsumedAndOk() {
        // With no paid purchase set on IabHelper, a buy ends in onIapCancel with the argument
        // "unknown" and no onIapOk.
        activity.iapBuy(SG_Config.product_coin100);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("unknown"), sent("onIapCancel"));
        assertTrue(sent("onIapOk").isEmpty());

        // Marks the product as paid, so the next buy completes.
        IabHelper.setPaidPurchase(SG_Config.product_coin100);
        activity.iapBuy(SG_Config.product_coin100);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(SG_Config.product_coin100), sent("onIapOk"));
        // A completed buy is also recorded as a GameAnalytics business event for that product.
        assertTrue(GameAnalytics.events.contains("business USD 99 item " + SG_Config.product_coin100 + " cart google_play"));

        UnityPlayer.messages.clear();
        start(); // consumed: the next start has nothing left to hand out
        assertTrue(sent("onIapOk").isEmpty());
    }

    @Test
    public void ownedSubscriptionIsReportedAtStartup() {
        // Unlike the coin product, the subscription is still reported at the next start, in
        // IapSubsInfos as JSON with its id and autoRenewing true.
        IabHelper.setPaidPurchase(SG_Config.product_vip_week);
        activity.iapBuy(SG_Config.product_vip_week);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(SG_Config.product_vip_week), sent("onIapOk"));

        UnityPlayer.messages.clear();
        start();
        String subs = sent("IapSubsInfos").get(0);
        assertTrue(subs, subs.contains("\"id\":\"" + SG_Config.product_vip_week + "\"") && subs.contains("\"autoRenewing\":true"));
    }

    @Test
    public void facebookLoginCancelsAndTokenDecidesLoggedIn() throws Exception {
        // With no access token set, FBLogin ends as a cancel: there is no onFacebookLoggedin
        // message, only a log line.
        activity.FBLogin();
        assertTrue(sent("onFacebookLoggedin").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("CandyBomb").stream().anyMatch(l -> l.msg.equals("Facebook login cancel")));
        assertFalse(activity.isFBLoggedIn());

        // Logged-in state follows the current access token: setting one makes it true, and after
        // FBLogOut it is false again.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "user", Arrays.asList("public_profile")));
        assertTrue(activity.isFBLoggedIn());
        activity.FBLogOut();
        assertFalse(activity.isFBLoggedIn());

        final List<String> failures = new ArrayList<>();
        // Fetching basic user info fails here. Exactly one callback runs, and it is onFailed, with
        // a message naming FacebookServiceUnavailable.
        UnityPlayerActivity.getUserFacebookBasicInfo(new UnityPlayerActivity.FacebookUserInfoCallback() {
            @Override public void onFailed(String errMsg) { failures.add(errMsg); }
            @Override public void onCompleted(UnityPlayerActivity.FaceBookUserInfo result) { failures.add("completed"); }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, failures.size());
        assertTrue(failures.get(0), failures.get(0).contains("FacebookServiceUnavailable"));
    }

    @Test
    public void analyticsCallsReachTalkingDataAndGameAnalytics() {
        // The status argument picks the call: 0 gives begin/Start, 1 gives completed/Complete and
        // 7 gives failed/Fail, as the event strings below show.
        activity.umengLevel("L1", 0);
        activity.umengLevel("L1", 1);
        activity.umengLevel("L2", 7);
        // For umengBonus_Gold(5, 40), only 40 appears in the reward events, as 40.0.
        activity.umengBonus_Gold(5, 40);
        // umengGoldCost("Hammer", 2, 30) becomes a TalkingData purchase of 2 items at 30.0 and a
        // GameAnalytics Gold sink of 30.0.
        activity.umengGoldCost("Hammer", 2, 30);
        activity.umengPlayerLevel(9);
        // One counted event yields a TalkingData event, a TalkingData item use of 1 and a
        // GameAnalytics design event.
        activity.umengEvent_Count("Tool_Hammer");
        activity.GAEvent("coins", 12);
        activity.GAEvent("opened");
        // The group goes to TalkingData as the game server and to Facebook as the PlayerGroup
        // property, both under the ANDROID_ID.
        activity.setGroup("Test_Dev");

        // containsAll checks presence only, not the order or count of events.
        assertTrue(TalkingDataGA.events.containsAll(Arrays.asList(
                "mission onBegin L1", "mission onCompleted L1", "mission onFailed L2 default",
                "onReward 40.0 看广告得金币", "item onPurchase Hammer 2 30.0", "setLevel a1b2c3 9",
                "onEvent Tool_Hammer", "item onUse Tool_Hammer 1", "setGameServer a1b2c3 Test_Dev")));
        assertTrue(GameAnalytics.events.containsAll(Arrays.asList(
                "progression Start L1", "progression Complete L1", "progression Fail L2",
                "resource Source Gold 40.0 看广告得金币 看广告得金币", "resource Sink Gold 30.0 Hammer Hammer",
                "design Tool_Hammer", "design coins 12.0", "design opened")));
        assertTrue(AppEventsLogger.events.contains("updateUserProperties Bundle[{PlayerGroup=Test_Dev}] user a1b2c3"));
    }
}
