// Stand-in for the GameAnalytics SDK (the GameAnalytics SDK and service are not reachable here).
// It logs and keeps the events it is given.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Sends nothing to GameAnalytics: each call only logs a line and appends it to events, and
 * initialization checks neither key.
 */
public class GameAnalytics {
    /** Every event and setting given to GameAnalytics, in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void log(String event) {
        Log.d("GameAnalytics", event);
        events.add(event);
    }

    public static void configureAvailableResourceCurrencies(String... resourceCurrencies) {
        log("configureAvailableResourceCurrencies " + Arrays.toString(resourceCurrencies));
    }

    public static void configureBuild(String build) {
        log("configureBuild " + build);
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        log("initializeWithGameKey " + gameKey);
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId,
                                                    String cartType, String receipt, String store, String signature) {
        // Leaves the receipt and signature out of the record.
        log("business " + currency + " " + amount + " " + itemType + " " + itemId + " " + cartType + " " + store);
    }

    public static void addDesignEventWithEventId(String eventId) {
        log("design " + eventId);
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
        log("design " + eventId + " " + value);
    }

    public static void addProgressionEventWithProgressionStatus(GAProgressionStatus progressionStatus, String progression01) {
        log("progression " + progressionStatus + " " + progression01);
    }

    public static void addResourceEventWithFlowType(GAResourceFlowType flowType, String currency, float amount,
                                                    String itemType, String itemId) {
        log("resource " + flowType + " " + currency + " " + amount + " " + itemType + " " + itemId);
    }
}
