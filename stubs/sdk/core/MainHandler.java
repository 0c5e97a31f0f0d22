// Stand-in for the dordevo core's MainHandler (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
