// Stand-in for the dordevo core's ExitManager (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public class ExitManager {
    /** True while the exit dialog is showing. */
    public static volatile boolean shown;
}
