// Stand-in for the dordevo core's Adjust tracker (sdk.core, the dordevo core library is not reachable here): hands the event to the Adjust SDK.
package sdk.core;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AdjustTracker {
    public static void track(String token) {
        Adjust.trackEvent(new AdjustEvent(token));
    }
}
