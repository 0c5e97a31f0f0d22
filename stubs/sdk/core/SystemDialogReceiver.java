// Stand-in for the dordevo core's system dialog receiver (sdk.core, the dordevo core library is not reachable here): leaving the task app ends the install check.
package sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.task.service.TaskCheckAppInstallService;

public class SystemDialogReceiver extends BroadcastReceiver {
    private final TaskCheckAppInstallService service;

    public SystemDialogReceiver(TaskCheckAppInstallService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            LogUtil.debug(TaskCheckAppInstallService.getLogTag(service) + " left the task app: " + reason);
            TaskCheckAppInstallService.setCheckCount(service, TaskCheckAppInstallService.getMaxCheckCount(service) + 1);
        }
    }
}
