// Stand-in for the dordevo core's OfferManager (sdk.core, the dordevo core library is not reachable here): the offer wall's data and actions.
package sdk.core;

import android.app.Activity;
import android.content.Intent;

import com.dordevo.adx.sdk.task.ui.WebActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferManager {
    private static final OfferManager instance = new OfferManager();

    public static OfferManager getInstance() {
        return instance;
    }

    private static JSONObject json(TaskInfo task) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", task.getId());
        json.put("name", task.getName());
        json.put("type", task.type);
        json.put("state", task.getTaskState().name());
        TaskBranch branch = task.getCurTaskBranch();
        if (branch != null) {
            json.put("rewards_count", branch.getRewards_count());
            json.put("rewards_name", branch.getRewards_name());
            json.put("detail_copy", branch.getDetail_copy());
        }
        return json;
    }

    public JSONObject getOfferData(Activity activity) throws JSONException {
        JSONArray tasks = new JSONArray();
        for (TaskInfo task : TaskStore.getInstance().runningTasks()) {
            tasks.put(json(task));
        }
        JSONObject data = new JSONObject();
        data.put("tasks", tasks);
        data.put("showCoins", TaskSettings.showCoins);
        data.put("coinUnit", TaskSettings.coinUnit);
        return data;
    }

    /** The task the detail page was opened for. */
    public JSONObject getTaskDetailData(Activity activity) {
        TaskInfo task = TaskStore.getInstance().getTask(SdkContext.taskCache.get("singleTask"));
        try {
            return task == null ? null : json(task);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getTaskDataJson(TaskInfo task) {
        try {
            return task == null ? null : json(task).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public TaskInfo getTaskByLocation(String location) {
        return TaskStore.getInstance().getTaskByLocation(location);
    }

    public void openTaskDetail(Activity activity, String location) {
        TaskInfo task = getTaskByLocation(location);
        if (task != null) {
            activity.startActivity(new Intent(activity, WebActivity.class)
                    .putExtra("singleTask", true)
                    .putExtra("showDetailTask", true)
                    .putExtra("id", task.getId()));
        }
    }

    public void openOffer(Activity activity) {
        activity.startActivity(new Intent(activity, WebActivity.class));
    }

    public void startAction(Activity activity, String location) {
        TaskInfo task = getTaskByLocation(location);
        if (task != null) {
            TaskManager.getInstance().executeTask(activity, task, task.getEnterType());
        }
    }

    /** The interstitial task has been shown. */
    public void handleIntersTask(TaskInfo task) {
        StatisticsReporter.reportShow(task, task.getEnterType());
    }

    public void prepareTask(TaskInfo task) {
        if (task != null && task.getEnterType() == null) {
            task.setEnterType("offer");
        }
    }

    /** A task with nothing to open is done here. */
    public boolean handleTask(Activity activity, TaskInfo task) {
        return task != null && task.getTaskContentBean() == null;
    }
}
