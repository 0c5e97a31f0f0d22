// Stand-in for the dordevo core's ad network plug-in registry (sdk.core, the dordevo core library is not reachable here): no plug-in is bundled.
package sdk.core;

import java.util.Collections;
import java.util.Set;

public class PluginRegistry {
    private static final Set<String> plugins = Collections.emptySet();

    public static boolean hasPlugin(String name) {
        return plugins.contains(name);
    }
}
