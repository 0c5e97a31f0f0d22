// Stand-in for the dordevo core's PushActionManager (sdk.core, the dordevo core library is not reachable here): shows a waiting push action ("push_action" in SdkConfig).
package sdk.core;

import android.content.Context;

public class PushActionManager {
    private static final PushActionManager instance = new PushActionManager();

    public static PushActionManager getInstance() {
        return instance;
    }

    public boolean canPush() {
        return AppState.pushEnabled && SdkConfig.instance.getValue("push_action") != null;
    }

    public static void show(Context context) {
        Object action = SdkConfig.instance.getValue("push_action");
        if (action != null) {
            OptPushManager.notify(context, action.toString());
        }
    }
}
