// Stand-in for the dordevo core's LocalStore (sdk.core, the dordevo core library is not reachable here): keeps what it is given.
package sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalStore {
    public static final LocalStore instance = new LocalStore();

    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    public void putLong(String key, long value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    /** The core saves the last online data (key "last_app_data") here. */
    public void putString(String key, String value) { values.put(key, value); }

    public int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** Ads wait after a start while the online data turns the delay on ("delay_enable" = 1). */
    public boolean isDelayEnabled() {
        return getInt("delay_enable") == 1;
    }
}
