// Stand-in for the dordevo common core's AdMonitor (common.core, the dordevo core library is not reachable here): notes installed packages and the network state.
package common.core;

import android.content.Context;
import android.content.Intent;

import sdk.core.NetworkUtil;
import sdk.core.SwitchConfig;

public class AdMonitor {
    public static void handle(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            String pkg = intent.getData().getSchemeSpecificPart();
            if (!SwitchConfig.whitelist.contains(pkg)) {
                SwitchConfig.whitelist.add(pkg);
            }
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            SwitchConfig.netConnected = NetworkUtil.isNetworkAvailable();
        }
    }
}
