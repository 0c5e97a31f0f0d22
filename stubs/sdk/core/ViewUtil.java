// Stand-in for the dordevo core's ViewUtil (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.view.View;

public class ViewUtil {
    public static void setX(View view, float x) { view.setX(x); }
    public static void setY(View view, float y) { view.setY(y); }
}
