/*
 * Robolectric tests that analytics calls are stored in the local cache database and forwarded to
 * Firebase and Adjust, checked through their log output. The tests run on a subclass of the game's
 * application, and setUp idles the main looper so SDK init has run. Database writes run on the
 * BackgroundExecutor looper, and drain() idles that looper before rows are read back.
 */
package com.cytenia.base.analytics.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.alvaza.bomb.crush.free.GameApplication;
import com.cytenia.base.AdjustTracker;
import com.cytenia.base.AnalyticsManager;
import com.cytenia.base.BackgroundExecutor;
import com.cytenia.base.CacheDatabase;
import com.cytenia.base.LevelRecord;
import com.cytenia.base.common.cache.ZeusCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = CyteNiaAnalyticsTest.DebugApplication.class)
public class CyteNiaAnalyticsTest {

    /** The game as a debug build, with INTERNET granted as Android does at install; Adjust kept offline. */
    public static class DebugApplication extends GameApplication {
        @Override
        public void onCreate() {
            // The flag and permission are set before super.onCreate(), because the SDK starts
            // inside that call and reads them there.
            getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
            Adjust.setOfflineMode(true);
            super.onCreate();
        }
    }

    /**
     * A singleton, so every test shares it and the SDK state behind it.
     */
    private final CyteNiaAnalytics analytics = CyteNiaAnalytics.getInstance();

    @Before
    public void setUp() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The cache is a singleton, so it is destroyed to keep one test's stored values from
        // reaching the next.
        ZeusCache.getInstance().destroy();
    }

    private static void drain() {
        // Runs everything queued on the background executor's looper, so the stored rows exist
        // before the database is opened.
        shadowOf(BackgroundExecutor.getInstance().getLooper()).idle();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** The Firebase event logged last under this name, with its parameters. */
    private static String firebaseEvent(String name) {
        // Returns the last matching message, or an empty string if none matches. The comma after
        // the name keeps "level_win" from matching a longer name that starts with it.
        return ShadowLog.getLogsForTag("FA").stream().map(item -> item.msg)
                .filter(msg -> msg.contains("name=" + name + ",")).reduce("", (first, second) -> second);
    }

    // Adjust works on its own executor, so its log is polled for a bounded time.
    private static boolean adjustLogged(String text) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, before the final check decides.
        for (int i = 0; i < 100 && !logged("Adjust", text); i++) {
            Thread.sleep(50);
        }
        return logged("Adjust", text);
    }

    @Test
    public void levelAndUserRowsAreStoredAndReadBack() throws Exception {
        // Two wins of normal level 1, taking 30 and then 25 seconds, and one failure of boss level
        // 2.
        analytics.onLevelEnter("normal", "1");
        analytics.onLevelWin("normal", "1", 30);
        analytics.onLevelEnter("normal", "1");
        analytics.onLevelWin("normal", "1", 25);
        analytics.onLevelEnter("boss", "2");
        analytics.onLevelFailed("boss", "2", 12);
        analytics.onUserLv(3);
        drain();

        CacheDatabase database = new CacheDatabase();
        database.open(RuntimeEnvironment.getApplication());
        LevelRecord won = database.queryLevelInfo("normal", "1");
        // State 1 marks a win and -1 a failure; the count of 2 reflects the two entries of normal
        // level 1.
        assertEquals(1, won.getLevelState());
        assertEquals(2, won.getLevelCount());
        assertEquals(-1, database.queryLevelInfo("boss", "2").getLevelState());
        // A level that was never entered has no row, so the query returns null.
        assertNull(database.queryLevelInfo("boss", "1"));
        assertEquals(2, AnalyticsManager.getInstance().getUserRecord().getLevelCount());
        assertEquals(3, AnalyticsManager.getInstance().getUserRecord().getUserLv());

        String win = firebaseEvent("level_win");
        // The Firebase level_win event carries the latest win's time, 25, and a level count of 2.
        assertTrue(win.contains("level_useTime=25") && win.contains("level_type=normal") && win.contains("level_count=2"));
        assertTrue(firebaseEvent("level_failed").contains("level_useTime=12"));
        // Adjust receives its own event for the win and is checked through its log.
        assertTrue(adjustLogged("event'lvwin1'"));
    }

    @Test
    public void propsAndCustomEventsReachFirebaseAndMappedOnesAdjust() throws Exception {
        analytics.propsObtain("bomb", "shop", 3, 5);
        analytics.propsConsume("bomb", "level", 1, 7);
        analytics.logCustomEvent("ads_RV_show");
        analytics.setUserProperty("group", "test");
        // This second call, with an empty reason, must not log another prop_obtain, as the count
        // of 1 below checks.
        analytics.propsObtain("bomb", "", 3, 5);

        String obtain = firebaseEvent("prop_obtain");
        assertTrue(obtain.contains("prop_id=bomb") && obtain.contains("reason=shop") && obtain.contains("amount=3"));
        assertTrue(firebaseEvent("prop_consume").contains("currentNum=7"));
        assertFalse(firebaseEvent("ads_RV_show").isEmpty());
        assertTrue(logged("FA", "Setting user property: group=test"));
        assertEquals(1, ShadowLog.getLogsForTag("FA").stream().filter(item -> item.msg.contains("name=prop_obtain")).count());

        // ads_RV_show is mapped to an Adjust event, while the prop events reach only Firebase.
        assertTrue(adjustLogged("event'rvshow'"));
        assertFalse(logged("Adjust", "event'prop"));

        // callback parameters that are not strings go along with the event
        AdjustTracker.getInstance().trackEvent("userlv", Collections.singletonMap("level", 3));
        assertTrue(adjustLogged("event'userlv'"));
    }
}
