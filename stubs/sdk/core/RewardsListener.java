// Stand-in for the dordevo core's RewardsListener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.content.Context;

public interface RewardsListener {
    void onReward(Context context, String payOrderId, int reward);
}
