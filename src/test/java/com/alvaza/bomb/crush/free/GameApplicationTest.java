/*
 * Robolectric test that the game's Application starts the SDK at launch. Init finishes only after
 * the main looper runs its queued work; then the app key, ad params, cached config and analytics
 * database are checked. The test also shows that a cached config's ad settings take effect when
 * the config is loaded again. It clears the lifecycle manager's singleton to show that the SDK
 * then reports no activity.
 */
package com.alvaza.bomb.crush.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cytenia.base.ConfigLoader;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.lifecycle.ActivityLifecycleManager;
import com.cytenia.base.common.cache.ZeusCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    /**
     * ZeusCache is a singleton, so it is destroyed here to keep config saved in this test from
     * reaching later ones.
     */
    @After
    public void tearDown() {
        ZeusCache.getInstance().destroy();
    }

    /**
     * Completion is detected from the CandyBomb log tag rather than from an SDK flag; any message
     * containing "init finish" counts.
     */
    private static boolean initFinished() {
        return ShadowLog.getLogsForTag("CandyBomb").stream().anyMatch(item -> item.msg.contains("init finish"));
    }

    @Test
    public void applicationStartsSdkAndInitCallbackRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        // Init runs from work posted to the main looper, so it cannot have finished before the
        // looper is idled below.
        assertFalse(initFinished());

        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(initFinished());
        assertEquals("bombcrush", ZeusOSSDK.getInstance().getAppkey());
        assertTrue(ZeusOSSDK.getInstance().getIAAParams().contains("admob"));
        assertTrue(ZeusCache.getInstance().getString("cytenia_config").contains("iapConfig"));
        assertTrue(app.getDatabasePath("cytenia_analytics_cache.db").exists());

        // at the next start, the cached config's ad settings apply over the asset's
        ZeusCache.getInstance().saveString("cytenia_config", "{\"iaaConfig\":{\"adPlat\":\"cached\"}}");
        ConfigLoader.loadConfig(app);
        assertTrue(ZeusOSSDK.getInstance().getIAAParams().contains("cached"));

        // before any activity has started, the SDK knows none
        Field manager = ActivityLifecycleManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        Object started = manager.get(null);
        manager.set(null, null);
        assertNull(ZeusOSSDK.getInstance().getActivity());
        manager.set(null, started);
    }
}
