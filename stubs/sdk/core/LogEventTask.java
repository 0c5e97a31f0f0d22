// Stand-in for the dordevo core's event upload task (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class LogEventTask implements Runnable {
    private final String token;
    private final ConcurrentHashMap<String, String> infos;
    private final boolean realTime;

    public LogEventTask(String token, ConcurrentHashMap<String, String> infos, boolean realTime) {
        this.token = token;
        this.infos = infos;
        this.realTime = realTime;
    }

    @Override
    public void run() {
        LogUtil.d("Statistics send " + token + (realTime ? " now" : " batched"));
        AnalyticsManager.send(token, infos == null ? new TreeMap<String, String>() : new TreeMap<String, String>(infos));
    }
}
