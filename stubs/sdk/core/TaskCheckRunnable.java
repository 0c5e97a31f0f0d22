// Stand-in for the dordevo core's task check thread body (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import com.dordevo.adx.sdk.task.service.TaskCheckService;

public class TaskCheckRunnable implements Runnable {
    private final TaskCheckService service;

    public TaskCheckRunnable(TaskCheckService service) {
        this.service = service;
    }

    @Override
    public void run() {
        TaskCheckService.runCheckLoop(service);
    }
}
