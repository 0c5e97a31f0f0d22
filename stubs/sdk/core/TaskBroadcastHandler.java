// Stand-in for the dordevo core's task broadcast handler (sdk.core, the dordevo core library is not reachable here): an installed app is checked as a task.
package sdk.core;

import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.task.service.TaskCheckAppInstallService;

public class TaskBroadcastHandler {
    private static final TaskBroadcastHandler instance = new TaskBroadcastHandler();

    public static TaskBroadcastHandler getInstance() {
        return instance;
    }

    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getDataString() != null) {
            context.startService(new Intent(context, TaskCheckAppInstallService.class)
                    .putExtra("packageNameKey", intent.getDataString()));
        }
    }
}
