// Stand-in for the dordevo core's TaskTexts (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public class TaskTexts {
    public static String congratulationText() { return "Congratulations!"; }
    public static String buttonText() { return "OK"; }
    public static String msgPrefix() { return "You got"; }
    public static String getCopySuccessText() { return "Copied"; }
    public static String getHeadTitle() { return "Free rewards"; }
    public static String getEarnRewardsText() { return "Earn rewards"; }
    public static String getCopyButtonText() { return "Copy"; }
    public static String getHeadDetailText() { return "Details"; }
}
