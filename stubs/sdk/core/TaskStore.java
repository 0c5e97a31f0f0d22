// Stand-in for the dordevo core's TaskStore (sdk.core, the dordevo core library is not reachable here): keeps the tasks it is given.
package sdk.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskStore {
    private static final TaskStore instance = new TaskStore();

    public final List<TaskInfo> tasks = new CopyOnWriteArrayList<TaskInfo>();

    public static TaskStore getInstance() {
        return instance;
    }

    private static boolean typeMatches(TaskInfo task, String typeName) {
        return typeName == null || "all".equals(typeName) || typeName.equals(task.type);
    }

    private static boolean running(TaskInfo task) {
        return task.getTaskState() == TaskInfo.TaskState.RUNNING;
    }

    public boolean hasTaskData(int taskType) {
        return hasListTask(TaskManager.getInstance().getTaskTypeName(taskType));
    }

    public boolean checkTaskData(int taskType, String location, boolean isShowTaskList) {
        String typeName = TaskManager.getInstance().getTaskTypeName(taskType);
        return location == null ? hasListTask(typeName) : hasLocationTask(location, typeName);
    }

    public boolean hasLocationTask(String location, String typeName) {
        for (TaskInfo task : tasks) {
            if (running(task) && typeMatches(task, typeName) && (location == null || location.equals(task.location))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasListTask(String typeName) {
        return hasLocationTask(null, typeName);
    }

    public TaskInfo getTask(String id) {
        for (TaskInfo task : tasks) {
            if (task.getId().equals(id)) {
                return task;
            }
        }
        return null;
    }

    public TaskInfo getTaskByLocation(String location) {
        for (TaskInfo task : tasks) {
            if (running(task) && location != null && location.equals(task.location)) {
                return task;
            }
        }
        return null;
    }

    /** The running task the user started, for the check service. */
    public List<TaskInfo> loadTasks(Context context) {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        if (TaskFlags.isTaskRunning()) {
            list.add(TaskFlags.getCurrentTask());
        }
        return list;
    }

    /** The running tasks, for the offer pages. */
    public List<TaskInfo> runningTasks() {
        List<TaskInfo> list = new ArrayList<TaskInfo>();
        for (TaskInfo task : tasks) {
            if (running(task)) {
                list.add(task);
            }
        }
        return list;
    }

    public int countActiveTasks(String typeName) {
        int count = 0;
        for (TaskInfo task : tasks) {
            if (running(task) && typeMatches(task, typeName)) {
                count++;
            }
        }
        return count;
    }

    /** Puts the task in place of the one with its id. */
    void save(TaskInfo task) {
        TaskInfo old = getTask(task.getId());
        if (old != task) {
            if (old != null) {
                tasks.remove(old);
            }
            tasks.add(task);
        }
    }
}
