package com.alvaza.bomb.crush.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.cache.ZeusCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @After
    public void tearDown() {
        ZeusCache.getInstance().destroy();
    }

    private static boolean initFinished() {
        return ShadowLog.getLogsForTag("CandyBomb").stream().anyMatch(item -> item.msg.contains("init finish"));
    }

    @Test
    public void applicationStartsSdkAndInitCallbackRuns() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        assertFalse(initFinished());

        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(initFinished());
        assertEquals("bombcrush", ZeusOSSDK.getInstance().getAppkey());
        assertTrue(ZeusOSSDK.getInstance().getIAAParams().contains("admob"));
        assertTrue(ZeusCache.getInstance().getString("cytenia_config").contains("iapConfig"));
        assertTrue(app.getDatabasePath("cytenia_analytics_cache.db").exists());
    }
}
