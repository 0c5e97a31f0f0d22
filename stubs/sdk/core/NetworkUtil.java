// Stand-in for the dordevo core's NetworkUtil (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        if (SdkContext.context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) SdkContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
