// Stand-in for the dordevo core's Mobvista plug-in start (sdk.core, the Mobvista network is not reachable here).
package sdk.core;

public class MobvistaInitializer {
    public static void init() {
        LogUtil.d("Mobvista plug-in is not bundled");
    }
}
