// Stand-in for TalkingData's game analytics SDK (TalkingData's SDK and service are not reachable here).
// It logs and keeps the events it is given.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class TalkingDataGA {
    /** Every event given to TalkingData, in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static String deviceId;

    static void log(String event) {
        Log.d("TalkingDataGA", event);
        events.add(event);
    }

    public static void init(Context context, String appId, String channelId) {
        log("init " + appId + " " + channelId);
    }

    public static void onEvent(String eventId) {
        log("onEvent " + eventId);
    }

    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) deviceId = UUID.randomUUID().toString();
        return deviceId;
    }
}
