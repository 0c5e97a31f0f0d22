// Stand-in for the dordevo common core's LogUtil (common.core, the dordevo core library is not reachable here).
package common.core;

public class LogUtil {
    public static void error(String msg, Throwable e) {
        sdk.core.LogUtil.e(msg, e);
    }
}
