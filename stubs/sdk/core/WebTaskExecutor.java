// Stand-in for the dordevo core's WebTaskExecutor (sdk.core, the dordevo core library is not reachable here): runs a task in WebActivity.
package sdk.core;

import android.app.Activity;
import android.content.Intent;

import com.dordevo.adx.sdk.task.ui.WebActivity;

public class WebTaskExecutor {
    public void executeByWeb(Activity activity, TaskInfo task) {
        TaskContentBean content = task.getTaskContentBean();
        TaskFlags.setCurrentTask(task);
        activity.startActivity(new Intent(activity, WebActivity.class)
                .putExtra("adUrl", content.url)
                .putExtra("id", task.getId())
                .putExtra("singleTaskType", content.getTasktype()));
    }
}
