// Stand-in for the dordevo core's SdkContext (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkContext {
    public static Context context;
    public static final Prefs preferences = new Prefs();
    /** Values the task pages keep while they run (e.g. "singleTask"). */
    public static final Map<String, String> taskCache = new ConcurrentHashMap<String, String>();

    public static class Prefs {
        private final Map<String, Long> values = new ConcurrentHashMap<String, Long>();

        public long getLong(String key) {
            Long value = values.get(key);
            return value == null ? 0 : value;
        }

        public void putLong(String key, long value) {
            values.put(key, value);
        }
    }
}
