// Stand-in for the dordevo core's icon hide task (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import com.dordevo.adx.sdk.adboost.IconManager;

public class HideIconTask implements Runnable {
    @Override
    public void run() {
        IconManager.getInstance().hideIcon();
    }
}
