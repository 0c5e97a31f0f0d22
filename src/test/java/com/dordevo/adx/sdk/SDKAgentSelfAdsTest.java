/*
 * Checks self ads reached through SDKAgent: the icon view in the activity's window, the more page
 * intent, the exit dialog and exit, and online parameters with check control. setUp stores online
 * data with check_ctrl 1 and max_level 30 before SDKAgent.onCreate, and tearDown blanks it. The
 * icon is found by walking the whole decor view tree. Exit is checked through a helper that shows
 * the dialog, presses one button and requires the dialog to close.
 */
package com.dordevo.adx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.IconAdView;
import com.dordevo.adx.sdk.adboost.IconManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import sdk.core.AnalyticsManager;
import sdk.core.LocalStore;

/** Self ads through SDKAgent (icon, more, exit, online params, check control). */
@RunWith(RobolectricTestRunner.class)
public class SDKAgentSelfAdsTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        LocalStore.instance.putString("last_app_data", "{\"check_ctrl\":\"1\",\"max_level\":\"30\"}");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKAgent.onCreate(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        LocalStore.instance.putString("last_app_data", "");
    }

    /**
     * Depth-first search that returns the first IconAdView at or below the given view, or null if
     * there is none.
     */
    private IconAdView findIcon(View view) {
        if (view instanceof IconAdView) {
            return (IconAdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IconAdView icon = findIcon(((ViewGroup) view).getChildAt(i));
                if (icon != null) {
                    return icon;
                }
            }
        }
        return null;
    }

    @Test
    public void iconIsPutIntoTheActivityAndTakenOut() {
        assertTrue(SDKAgent.hasIcon());
        // Width 120 and height 100, then two offsets; with 30 and 40 the icon's y must come out as
        // -40, and one click must reach the callback.
        SDKAgent.showIcon(activity, 120, 100, 30, 40, () -> calls.add("iconClick"));
        IconAdView icon = findIcon(activity.getWindow().getDecorView());
        assertNotNull(icon);
        assertEquals(120, icon.getLayoutParams().width);
        assertEquals(-40f, icon.getY(), 0f);
        icon.performClick();
        assertEquals(1, calls.size());
        // Shows again through IconManager with width 90 and a null click callback; the first icon
        // found must then have width 90.
        IconManager.getInstance().showIcon(activity, 90, 100, 30, 40, null);
        assertEquals(90, findIcon(activity.getWindow().getDecorView()).getLayoutParams().width);

        SDKAgent.hideIcon(activity);
        assertNull(findIcon(activity.getWindow().getDecorView()));
    }

    /**
     * showMore must start AdActivity with view_type MORE, read from the application's started
     * activities.
     */
    @Test
    public void moreOpensTheMorePage() {
        assertTrue(SDKAgent.hasMore());
        SDKAgent.showMore();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(AdActivity.ViewType.MORE, started.getSerializableExtra("view_type"));
    }

    /**
     * Shows the exit dialog with a recording listener, presses one button, drains the looper and
     * requires the dialog to be closed. onExit also calls SDKAgent.exit.
     */
    private void showExitAndPress(int button) {
        SDKAgent.showExit(activity, new ExitListener() {
            @Override
            public void onExit() {
                calls.add("exit");
                SDKAgent.exit(activity);
            }

            @Override
            public void onNo() {
                calls.add("no");
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * The negative button maps to onNo and leaves the activity running. The positive button maps
     * to onExit, whose SDKAgent.exit adds one to AnalyticsManager.exits and finishes the activity.
     */
    @Test
    public void exitDialogButtonsReachTheListenerAndExitClosesTheApp() {
        // Read before the presses, since the count is static and earlier tests may have raised it.
        int exits = AnalyticsManager.exits;
        showExitAndPress(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        showExitAndPress(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[no, exit]", calls.toString());
        assertEquals(exits + 1, AnalyticsManager.exits);
        assertTrue(activity.isFinishing());
    }

    /**
     * Values come from the stored online data: max_level gives "30" and a missing key gives an
     * empty string. check_ctrl 1 reads as true, and an unknown control name reads as false.
     */
    @Test
    public void onlineParamsAndCheckControlComeFromTheOnlineData() {
        assertEquals("30", SDKAgent.getOnlineParam("max_level"));
        assertEquals("", SDKAgent.getOnlineParam("missing"));
        assertTrue(SDKAgent.getCheckCtrl());
        assertFalse(SDKAgent.getCheckCtrl("other_ctrl"));
    }
}
