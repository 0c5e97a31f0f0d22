// Stand-in for the dordevo core's AppState (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public class AppState {
    public static float coinCurrency = 1f;
    public static String coinUnit;
    public static boolean dataAgentEnabled;
    public static boolean offerShowCoins = true;
    public static boolean pushEnabled = true;
    public static boolean pushIntentClick;
}
