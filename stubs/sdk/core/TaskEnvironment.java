// Stand-in for the dordevo core's TaskEnvironment (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

public class TaskEnvironment {
    /** The task checks need the application context. */
    public static void prepare() {
        if (AppContext.context == null) {
            AppContext.context = SdkContext.context;
        }
    }
}
