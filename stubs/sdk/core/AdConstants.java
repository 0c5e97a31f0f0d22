// Stand-in for the dordevo core's AdConstants (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public class AdConstants {
    public static final String TAG = "AdBoost";
    public static final String platform = "adboost";
    public static final String PAGE_LIST = "selfnative";
    public static final String PAGE_NATIVE = "native";
    public static final String PAGE_OFFER = "offer";
    public static final String TASK_TIMER = "timer";
    public static final String TASK_INSTALL = "install";
    public static final String bannerId = "adboost_banner";
    public static final String iconId = "adboost_icon";
    public static final String exitId = "adboost_exit";
    public static final String interstitialId = "adboost_interstitial";
    public static final String moreId = "adboost_more";
    public static final String nativeId = "adboost_native";
    public static final String offerId = "adboost_offer";
}
