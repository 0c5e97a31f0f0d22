// Stand-in for the dordevo core's Adjust set-up (sdk.core, the dordevo core library is not reachable here): reads the event tokens the app ships.
package sdk.core;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class AdjustConfig {
    /** Adjust event tokens by event key ("page_adtype_platform_etype"). */
    public static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    private final Context context;

    public AdjustConfig(Context context) {
        this.context = context;
    }

    /** Loads assets/dordevo_adjust_tokens.json when the app ships it. */
    public void start() {
        if (context == null) {
            return;
        }
        try (InputStream in = context.getAssets().open("dordevo_adjust_tokens.json"); Scanner scanner = new Scanner(in, "UTF-8")) {
            JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                tokens.put(key, json.getString(key));
            }
        } catch (Exception e) {
            LogUtil.d("no adjust tokens: " + e);
        }
    }
}
