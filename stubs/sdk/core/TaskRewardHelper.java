// Stand-in for the dordevo core's TaskRewardHelper (sdk.core, the dordevo core library is not reachable here): keeps which tasks the target apps rewarded.
package sdk.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskRewardHelper {
    private static final TaskRewardHelper instance = new TaskRewardHelper();
    private final Map<String, Boolean> rewardedByApp = new ConcurrentHashMap<String, Boolean>();

    public static TaskRewardHelper getInstance() {
        return instance;
    }

    public void updateTask(Context context, String taskId, boolean rewarded) {
        rewardedByApp.put(taskId, rewarded);
    }

    public void markRewardByApp(Context context, String taskId, boolean rewarded) {
        rewardedByApp.put(taskId, rewarded);
    }

    public boolean isRewardedByApp(Context context, String taskId) {
        return Boolean.TRUE.equals(rewardedByApp.get(taskId));
    }

    /** Completed tasks not yet rewarded. */
    public List<TaskInfo> getPendingRewardTasks(Context context) {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        for (TaskInfo task : TaskStore.getInstance().tasks) {
            if (task.getTaskState() == TaskInfo.TaskState.COMPLETED && !isRewardedByApp(context, task.getId())) {
                list.add(task);
            }
        }
        return list;
    }
}
