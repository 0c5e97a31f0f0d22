// Stand-in for the dordevo core's ActivityHolder (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.Activity;

public class ActivityHolder {
    /** The resumed activity, kept by CoreAgent. */
    public static Activity currentActivity;
}
