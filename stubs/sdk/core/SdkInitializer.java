// Stand-in for the dordevo core's SdkInitializer (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.content.Context;

public class SdkInitializer {
    public static void init(Context context) {
        if (SdkContext.context == null && context != null) {
            SdkContext.context = context.getApplicationContext();
        }
    }
}
