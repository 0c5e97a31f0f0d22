// Stand-in for the dordevo core's Duapps plug-in start (sdk.core, the Duapps network is not reachable here).
package sdk.core;

public class DuappsInitializer {
    public static void init() {
        LogUtil.d("Duapps plug-in is not bundled");
    }
}
