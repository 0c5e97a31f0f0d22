// Stand-in for the dordevo core's DeviceUtil (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.content.Context;

public class DeviceUtil {
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
