/*
 * Robolectric tests that launch AdActivity with a view_type extra and a local URL, then check the
 * page it builds and how back presses end it. open builds the Intent and runs the activity to
 * resumed, and page takes the first child of the content view. The first test walks four
 * list-style types and checks each one's title row. The second checks that the browser WebView
 * steps back through its history before finishing, and that destroying the activity reaches the
 * WebView.
 */
package com.dordevo.adx.sdk.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** AdActivity shows the page of its view_type and hands it back and finish. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /**
     * setup() runs create, start and resume, so the page exists when the controller is returned;
     * only the browser test looks at the URL extra.
     */
    private static ActivityController<AdActivity> open(AdActivity.ViewType viewType) {
        return Robolectric.buildActivity(AdActivity.class, new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra("view_type", viewType).putExtra("url", "http://127.0.0.1/a")).setup();
    }

    private static View page(AdActivity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void eachViewTypeShowsItsPageWhichLetsBackCloseIt() {
        // lists and titles are paired by index, so both arrays must keep the same length and
        // order.
        AdActivity.ViewType[] lists = {AdActivity.ViewType.INTERSTITAL, AdActivity.ViewType.OFFER, AdActivity.ViewType.OFFER_DETAIL, AdActivity.ViewType.MORE};
        String[] titles = {"Ad", "Offers", "Offer", "More games"};
        for (int i = 0; i < lists.length; i++) {
            AdActivity activity = open(lists[i]).get();
            // List pages are expected to be a container whose first child holds the rows, with the
            // title TextView first; any other layout fails the casts.
            ViewGroup rows = (ViewGroup) ((ViewGroup) page(activity)).getChildAt(0);
            assertEquals(titles[i], ((TextView) rows.getChildAt(0)).getText().toString());
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void browserPageGoesBackToItsFirstUrlThenLetsBackCloseAndFinishDestroysItsWebView() {
        ActivityController<AdActivity> controller = open(AdActivity.ViewType.BROWSER);
        AdActivity activity = controller.get();
        WebView web = (WebView) page(activity);
        assertEquals("http://127.0.0.1/a", web.getUrl());
        // The shadow starts with no history; pushing a and then b makes b current, so the first
        // back press must step to a instead of finishing.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/b");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("http://127.0.0.1/a", web.getUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Destroy is reached through pause and stop, as the host would do it, and must call
        // destroy on the WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
