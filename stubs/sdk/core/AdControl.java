// Stand-in for the dordevo core's AdControl (sdk.core, the dordevo core library is not reachable here): ad switches from the online data.
package sdk.core;

import android.text.TextUtils;

public class AdControl {

    /** The check switch (e.g. "check_ctrl") is on when the online parameter is "1". */
    public static boolean isCheckEnabled(String checkPage) {
        return "1".equals(OnlineConfig.getInstance().getParam(checkPage));
    }

    public static boolean checkPassed() {
        return "1".equals(OnlineConfig.getInstance().getParam("check_result"));
    }

    /** While the check is on and not passed, self ads are blocked. */
    public static boolean isBlocked(String page, String subPage, Object extra) {
        return (isCheckEnabled("check_ctrl") && !checkPassed()) || !OnlineConfig.getInstance().isAdAllowed(page, subPage);
    }

    public static boolean checkCondition(String condition, Object a, Object b, Object c) {
        return TextUtils.isEmpty(condition) || "1".equals(condition) || "true".equalsIgnoreCase(condition)
                || "1".equals(OnlineConfig.getInstance().getParam(condition));
    }
}
