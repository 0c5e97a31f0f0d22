// Stand-in for the dordevo core's TaskActiveListener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.content.Context;

public interface TaskActiveListener {
    void onReward(Context context, int reward);
}
