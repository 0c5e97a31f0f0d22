// Stand-in for the dordevo core's task statistics (sdk.core, the dordevo core library is not reachable here): reports task events to the data platform.
package sdk.core;

import android.app.Activity;

import com.dordevo.adx.sdk.data.DataAgent;

public class StatisticsReporter {

    private static void send(TaskInfo task, String event, String page) {
        if (task == null) {
            return;
        }
        TaskContentBean content = task.getTaskContentBean();
        DataAgent.trackTaskEvent(task.getEnterType(), event, page, new String[]{task.getId()},
                content == null ? null : content.getTarget_id(), task.type);
    }

    public static void reportWindowEvent(String tag) {
        DataAgent.trackTaskEvent(null, tag, null, new String[]{"0"}, null, null);
    }

    public static void reportExit(String enterType, String adType) {
        DataAgent.trackTaskEvent(enterType, "exit", null, new String[]{"0"}, null, adType);
    }

    public static void reportShow(TaskInfo task, String enterType) { send(task, "show", enterType); }
    public static void reportClose(TaskInfo task) { send(task, "close", null); }
    public static void reportCopy(Activity activity, TaskInfo task) { send(task, "copy", null); }
    public static void reportInstalled(TaskInfo task) { send(task, "install", null); }
    public static void reportCompleted(TaskInfo task) { send(task, "complete", null); }
    public static void report(TaskInfo task) { send(task, "rewards", null); }

    /** The enter type of a show place. */
    public static String getEnterType(String place) {
        return "sdk_inter".equals(place) ? "sdk_interstitial" : place;
    }
}
