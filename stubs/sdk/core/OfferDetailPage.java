// Stand-in for the dordevo core's offer detail page (sdk.core, the dordevo core library is not reachable here): one task, started by a click.
package sdk.core;

import android.view.View;

public class OfferDetailPage extends AdPage {
    private TaskInfo task;

    public OfferDetailPage() {
        super("offer", AdConstants.offerId);
    }

    @Override
    protected View createView() {
        String id = activity.getIntent().getStringExtra("id");
        task = id != null ? TaskStore.getInstance().getTask(id) : null;
        if (task == null) {
            java.util.List<TaskInfo> tasks = TaskStore.getInstance().runningTasks();
            task = tasks.isEmpty() ? null : tasks.get(0);
        }
        return list("Offer", task == null ? new String[0] : new String[]{task.getName()});
    }

    @Override
    protected void onItemClick(int index) {
        TaskManager.getInstance().executeTask(activity, task, task.getEnterType());
        send("clicked");
    }
}
