// Stand-in for the dordevo core's AdReport (sdk.core, the dordevo core library is not reachable here): reports self ad events to the data platform.
package sdk.core;

import com.dordevo.adx.sdk.data.DataAgent;

public class AdReport {
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_INSTALL = "install";

    public static void report(String adType, String res, String action, String page, String pkgname) {
        DataAgent.trackSelfEvent(adType, res, action, page, pkgname, AdConstants.platform);
    }
}
