// Stand-in for the dordevo core's AppContext (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.content.Context;

public class AppContext {
    /** The application context, set by CoreAgent.onCreate. */
    public static Context context;
}
