// Stand-in for the dordevo core's TaskUtils (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.content.Context;
import android.content.res.Configuration;

public class TaskUtils {
    /** The page template of a task view, from the app's assets. */
    public static String getTemplateUrl(String name) {
        return name == null ? null : "file:///android_asset/dordevo/task/" + name + ".html";
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
