// Stand-in for IronSource's mediation SDK entry point (not reachable here).
package com.ironsource.mediationsdk;

import android.app.Activity;

/** The host reports its activity's foreground state; with no IronSource ads here there is nothing to pause. */
public class IronSource {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
