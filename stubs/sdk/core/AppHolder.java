// Stand-in for the dordevo core's application holder (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.Application;

public class AppHolder {
    public static Application application;
}
