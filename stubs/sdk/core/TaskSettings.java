// Stand-in for the dordevo core's TaskSettings (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public class TaskSettings {
    public static volatile boolean enabled;
    public static boolean bannerChecked;
    public static boolean bannerEnabled = true;
    public static boolean openRemindDialog;
    public static boolean showCoins = true;
    public static float coinCurrency = 1f;
    public static String coinUnit;
    public static String rewardsIcon;
    public static int rewardsCount;

    public static class ProviderConfig {
        /** Must match the provider's android:authorities in the manifest. */
        public static final String authority = "com.alvaza.bomb.crush.free.dordevo.task";
        public static final String taskUri = "content://" + authority + "/taskTb/taskId";
    }
}
