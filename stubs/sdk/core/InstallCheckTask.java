// Stand-in for the dordevo core's install check (sdk.core, the dordevo core library is not reachable here): the installed task app must run for the experience time.
package sdk.core;

import android.content.Context;

import com.dordevo.adx.sdk.task.service.TaskCheckAppInstallService;

public class InstallCheckTask implements Runnable {
    private final TaskCheckAppInstallService service;
    private final long experienceTime;
    private final TaskInfo task;
    private final Context context;
    private final String packageName;
    private final TaskContentBean content;

    public InstallCheckTask(TaskCheckAppInstallService service, long experienceTime, TaskInfo task, Context context, String packageName, TaskContentBean content) {
        this.service = service;
        this.experienceTime = experienceTime;
        this.task = task;
        this.context = context;
        this.packageName = packageName;
        this.content = content;
    }

    @Override
    public void run() {
        long seconds = 0;
        while (TaskCheckAppInstallService.getAndIncrementCheckCount(service) < TaskCheckAppInstallService.getMaxCheckCount(service)) {
            TaskCheckAppInstallService.pauseCheck(service);
            seconds += 5;
            if (!TaskUtil.isTopApp(context, packageName)) {
                LogUtil.debug(TaskCheckAppInstallService.getLogTag(service) + " " + content.getTarget_id() + " is not in front");
                break;
            }
            if (seconds >= experienceTime) {
                TaskManager.getInstance().completeTask(context, task);
                TaskCheckAppInstallService.finishCheck(service, context);
                return;
            }
        }
        TaskCheckAppInstallService.releaseStoredTask(service, context);
    }
}
