// Stand-in for the dordevo core's CoreAgent (sdk.core, the dordevo core library is not reachable here): holds the contexts and starts the modules.
package sdk.core;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class CoreAgent {
    private static String geo;

    public static void onCreate(Activity activity, InitCallback callback) {
        Context app = activity.getApplicationContext();
        SdkContext.context = app;
        AppContext.context = app;
        AppContextHolder.appContext = app;
        AppContextHolder.context = activity;
        ActivityHolder.currentActivity = activity;
        SwitchConfig.netConnected = NetworkUtil.isNetworkAvailable();
        updateGeo();
        if (callback != null) {
            callback.onCall();
        }
    }

    public static void onResume(Activity activity) {
        AppContextHolder.context = activity;
        ActivityHolder.currentActivity = activity;
        SwitchConfig.netConnected = NetworkUtil.isNetworkAvailable();
    }

    public static void onPause(Activity activity) {
        SwitchConfig.lastDelayTime = System.currentTimeMillis();
    }

    public static void onDestroy(Activity activity) {
        if (ActivityHolder.currentActivity == activity) {
            ActivityHolder.currentActivity = null;
        }
        if (AppContextHolder.context == activity) {
            AppContextHolder.context = null;
        }
    }

    /** The country of the network, else of the locale. */
    public static void updateGeo() {
        String country = null;
        if (SdkContext.context != null) {
            TelephonyManager tm = (TelephonyManager) SdkContext.context.getSystemService(Context.TELEPHONY_SERVICE);
            country = tm == null ? null : tm.getNetworkCountryIso();
        }
        geo = TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country.toUpperCase(Locale.US);
    }

    public static String getGeo() {
        if (geo == null) {
            updateGeo();
        }
        return geo;
    }

    /** The country of the SIM, else the geo. */
    public static String getAreaCode() {
        String sim = null;
        if (SdkContext.context != null) {
            TelephonyManager tm = (TelephonyManager) SdkContext.context.getSystemService(Context.TELEPHONY_SERVICE);
            sim = tm == null ? null : tm.getSimCountryIso();
        }
        return TextUtils.isEmpty(sim) ? getGeo() : sim.toUpperCase(Locale.US);
    }

    public static void setDebug(boolean debug) {
        LogUtil.enabled = debug;
    }
}
