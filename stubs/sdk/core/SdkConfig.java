// Stand-in for the dordevo core's SdkConfig (sdk.core, the dordevo core library is not reachable here): keeps the values it is given.
package sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkConfig {
    public static final SdkConfig instance = new SdkConfig();
    public static volatile boolean networkAvailable;
    public static volatile boolean dataLoaded;
    /** Seconds between two updates of the online data. */
    public static long pushUpdateInterval = 6 * 60 * 60;

    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    public Object getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, Object value) {
        values.put(key, value);
    }
}
