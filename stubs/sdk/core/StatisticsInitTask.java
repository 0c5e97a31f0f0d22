// Stand-in for the dordevo core's statistics start (sdk.core, the dordevo core library is not reachable here): reports the app launch.
package sdk.core;

import com.dordevo.adx.sdk.data.DataAgent;

public class StatisticsInitTask implements Runnable {
    @Override
    public void run() {
        DataAgent.trackAppStartEvent();
    }
}
