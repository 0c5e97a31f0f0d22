// Stand-in for the dordevo core's analytics service (sdk.core, the dordevo core library is not reachable here): keeps what it is sent.
package sdk.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AnalyticsManager {
    public static volatile boolean enabled;
    public static volatile int umChannel;
    public static volatile boolean fbEnabled;
    public static volatile boolean gaEnabled;
    public static volatile boolean resumed;
    public static volatile int sessions;
    public static volatile int exits;
    /** Each event sent to the data platform, as "token {key=value, ...}". */
    public static final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    public static final List<PurchaseInfo> purchases = Collections.synchronizedList(new ArrayList<PurchaseInfo>());

    public static void init() {
        enabled = true;
    }

    public static void setUmChannel(int channel) { umChannel = channel; }
    public static void setFbEnabled(boolean enabled) { fbEnabled = enabled; }
    public static void setGaEnabled(boolean enabled) { gaEnabled = enabled; }

    public static void onCreate(Context context) { sessions++; }
    public static void onResume(Context context) {
        resumed = true;
        LogUtil.d("Statistics session resume");
    }

    public static void onPause(Context context) {
        resumed = false;
        LogUtil.d("Statistics session pause");
    }

    public static void onExit(Context context) {
        resumed = false;
        exits++;
    }

    public static void verifyPurchase(PurchaseInfo purchase) {
        purchases.add(purchase);
    }

    static void send(String token, Object infos) {
        events.add(token + " " + infos);
    }
}
