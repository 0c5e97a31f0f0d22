// Stand-in for the dordevo core's LogUtil (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "dordevo";
    public static boolean enabled = true;

    public static void d(String msg) {
        if (enabled) Log.d(TAG, msg);
    }

    public static void debug(String msg) { d(msg); }
    public static void log(String msg) { d(msg); }
    public static void print(String msg) { d(msg); }
    public static void logCall(String method) { d("call " + method); }
    public static void logDetail(String msg) { d("  " + msg); }

    public static void e(String msg) { Log.e(TAG, msg); }
    public static void e(Throwable e) { Log.e(TAG, String.valueOf(e), e); }
    public static void e(String msg, Throwable e) { Log.e(TAG, msg, e); }
    public static void error(String msg) { e(msg); }
    public static void error(Throwable t) { e(t); }
    public static void error(String msg, Throwable t) { e(msg, t); }
    public static void printStackTrace(Throwable t) { e(t); }

    public static void event(String platform, String adId, String page, String msg) {
        d("event " + platform + " " + adId + " " + page + " " + msg);
    }

    public static void track(String tag, String adType, String page, String msg) {
        d("track " + tag + " " + adType + " " + page + " " + msg);
    }

    public static void logAdEvent(String tag, String action, String platform, String adId, String page, String msg) {
        d("ad " + tag + " " + action + " " + platform + " " + adId + " " + page + " " + msg);
    }
}
