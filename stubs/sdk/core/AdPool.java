// Stand-in for the dordevo core's ad pool (sdk.core, the dordevo core library is not reachable here): after init it holds one loaded test ad of each type, loaded again after each show.
package sdk.core;

import com.dordevo.adx.sdk.ads.model.AdBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdPool {
    public static final String INTERSTITIAL = "interstitial";
    public static final String GIFT = "gift";
    public static final String VIDEO = "video";
    public static final String NATIVE = "native";
    public static final String BANNER = "banner";
    public static final String ICON = "icon";
    public static final String MORE = "more";
    public static final String PUSH = "push";
    private static final String[] TYPES = {INTERSTITIAL, GIFT, VIDEO, NATIVE, BANNER, ICON, MORE, PUSH};

    private static final Map<String, AdBase> loaded = new ConcurrentHashMap<String, AdBase>();
    private static volatile boolean ready;

    static void init() {
        ready = true;
        for (String type : TYPES) {
            if (!loaded.containsKey(type)) {
                load(type);
            }
        }
    }

    /** Once the core is initialised, an ad of the type is loaded on the main thread. */
    public static void load(final String type) {
        if (ready) {
            MainHandler.handler.post(() -> {
                AdBase ad = new AdBase(type, null);
                loaded.put(type, ad);
                AdAgent.onLoaded(ad);
            });
        }
    }

    public static boolean has(String type) {
        return loaded.containsKey(type);
    }

    /** Takes the loaded ad out of the pool to show it on a page. */
    static AdBase take(String type, String page) {
        AdBase ad = loaded.remove(type);
        if (ad != null) {
            ad.page = page;
        }
        return ad;
    }

    public static void reset() {
        loaded.clear();
        for (String type : TYPES) {
            load(type);
        }
    }
}
