// Stand-in for the dordevo core's SwitchConfig (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SwitchConfig {
    /** 1: offers show as the task list. */
    public static int displayMode;
    public static boolean netConnected;
    public static long lastDelayTime;
    public static String imageBaseUrl = "";
    /** Log switches of the data platform by event kind ("game", "ad", "default"...): 0 closes. */
    public static Map<String, Integer> switches;
    /** Packages seen installed (AdMonitor). */
    public static final List<String> whitelist = new CopyOnWriteArrayList<String>();

    public static String buildUrl(String base, String path) {
        if (path == null || path.startsWith("http") || base == null || base.isEmpty()) {
            return path;
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }
}
