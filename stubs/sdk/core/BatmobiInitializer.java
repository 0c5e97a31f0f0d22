// Stand-in for the dordevo core's Batmobi plug-in start (sdk.core, the Batmobi network is not reachable here).
package sdk.core;

public class BatmobiInitializer {
    public static void init() {
        LogUtil.d("Batmobi plug-in is not bundled");
    }
}
