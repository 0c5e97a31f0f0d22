// Stand-in for the dordevo core's AppContextHolder (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.Activity;
import android.content.Context;

public class AppContextHolder {
    /** The activity the SDK runs in (set by CoreAgent.onCreate/onResume). */
    public static Activity context;
    public static Context appContext;
}
