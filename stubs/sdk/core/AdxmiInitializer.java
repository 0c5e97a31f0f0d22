// Stand-in for the dordevo core's Adxmi plug-in start (sdk.core, the Adxmi network is not reachable here).
package sdk.core;

public class AdxmiInitializer {
    public static void init() {
        LogUtil.d("Adxmi plug-in is not bundled");
    }
}
