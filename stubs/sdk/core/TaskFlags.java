// Stand-in for the dordevo core's TaskFlags (sdk.core, the dordevo core library is not reachable here): the task pages' shared state.
package sdk.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskFlags {
    private static volatile TaskInfo bannerTask, intersTask, nativeTask, currentTask;
    private static final List<TaskInfo> pendingMsgTasks = new CopyOnWriteArrayList<TaskInfo>();
    private static volatile boolean bannerFlag, executeFlag, interstitialShowing, nativeAttached;
    private static volatile Boolean nativeFlag;

    public static TaskInfo getBannerTask() { return bannerTask; }
    public static TaskInfo getIntersTask() { return intersTask; }
    public static TaskInfo getNativeTask() { return nativeTask; }
    public static void setNativeTask(TaskInfo task) { nativeTask = task; }
    public static TaskInfo getCurrentTask() { return currentTask; }

    static void setBannerTask(TaskInfo task) { bannerTask = task; }
    static void setIntersTask(TaskInfo task) { intersTask = task; }
    static void setCurrentTask(TaskInfo task) { currentTask = task; }

    /** A task the user went to do and has not finished. */
    public static boolean isTaskRunning() {
        TaskInfo task = currentTask;
        return task != null && task.getTaskState() == TaskInfo.TaskState.RUNNING;
    }

    public static List<TaskInfo> getPendingMsgTasks() { return new ArrayList<TaskInfo>(pendingMsgTasks); }

    public static List<TaskInfo> getTaskList() { return TaskStore.getInstance().tasks; }

    public static void markMsgShown(String id) {
        for (TaskInfo task : pendingMsgTasks) {
            if (task.getId().equals(id)) {
                pendingMsgTasks.remove(task);
            }
        }
    }

    public static void saveTask(TaskInfo task) { TaskStore.getInstance().save(task); }
    public static void updateTask(TaskInfo task) { TaskStore.getInstance().save(task); }

    /** A completed task waits for its reward message. */
    public static void saveCompletedTask(TaskInfo task) {
        saveTask(task);
        if (!pendingMsgTasks.contains(task)) {
            pendingMsgTasks.add(task);
        }
    }

    public static boolean isBannerBlocked() { return bannerFlag; }
    public static boolean isOtherBlocked() { return interstitialShowing || nativeAttached; }
    public static void setBannerFlag(boolean flag) { bannerFlag = flag; }
    public static boolean isExecuteFlag() { return executeFlag; }
    public static void setExecuteFlag(boolean flag) { executeFlag = flag; }
    public static void setInterstitialShowing(boolean showing) { interstitialShowing = showing; }
    public static void setNativeAttached(boolean attached) { nativeAttached = attached; }
    public static boolean isNativeFlag() { return Boolean.TRUE.equals(nativeFlag); }
    public static void setNativeFlag(Boolean flag) { nativeFlag = flag; }

    /** Nothing to refresh when no task is left. */
    public static boolean shouldSkipRefreshOnInterstitialClose() { return TaskStore.getInstance().tasks.isEmpty(); }
    public static boolean shouldSkipRefreshOnNativeClose() { return TaskStore.getInstance().tasks.isEmpty(); }
}
