// Stand-in for the dordevo core's TaskExecutor (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
