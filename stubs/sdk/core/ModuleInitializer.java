// Stand-in for the dordevo core's data module set-up (sdk.core, the dordevo core library is not reachable here): log switches from the online data.
package sdk.core;

import java.util.HashMap;
import java.util.Map;

public class ModuleInitializer {
    private static final String[] KINDS = {"game", "ad", "task", "boost", "start", "default"};

    /** An online parameter "log_<kind>" switches that kind of event on (1) or off (0). */
    public static void init() {
        Map<String, Integer> switches = new HashMap<String, Integer>();
        for (String kind : KINDS) {
            String value = OnlineConfig.getInstance().getParam("log_" + kind);
            if (!value.isEmpty()) {
                switches.put(kind, "0".equals(value) ? 0 : 1);
            }
        }
        SwitchConfig.switches = switches.isEmpty() ? null : switches;
    }
}
