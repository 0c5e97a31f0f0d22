// Stand-in for the dordevo core's OnlineConfig (sdk.core, the dordevo core library is not reachable here): answers from the online data it is given.
package sdk.core;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineConfig {
    private static OnlineConfig instance = new OnlineConfig();

    private final Map<String, String> params = new ConcurrentHashMap<String, String>();
    public int delaySeconds;

    public static OnlineConfig getInstance() {
        return instance;
    }

    /** Reads the online data, a JSON object of parameters (plus "delay_seconds" and "display_mode"). */
    public static void init(String data) {
        OnlineConfig config = new OnlineConfig();
        SwitchConfig.displayMode = 0;
        if (data != null && !data.isEmpty()) {
            try {
                JSONObject json = new JSONObject(data);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    config.params.put(key, json.getString(key));
                }
                config.delaySeconds = json.optInt("delay_seconds");
                SwitchConfig.displayMode = json.optInt("display_mode");
            } catch (Exception e) {
                LogUtil.e("online data error", e);
            }
        }
        instance = config;
    }

    public String getParam(String key) {
        String value = key == null ? null : params.get(key);
        return value == null ? "" : value;
    }

    /** An ad page (or page_subPage) is switched off by the parameter value "0". */
    public boolean isAdAllowed(String page, String subPage) {
        if ("0".equals(getParam(page))) {
            return false;
        }
        return subPage == null || !"0".equals(getParam(page + "_" + subPage));
    }
}
