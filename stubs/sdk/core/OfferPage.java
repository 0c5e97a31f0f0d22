// Stand-in for the dordevo core's offer wall page (sdk.core, the dordevo core library is not reachable here): lists the running tasks.
package sdk.core;

import android.content.Intent;
import android.view.View;

import com.dordevo.adx.sdk.adboost.AdActivity;

import java.util.List;

public class OfferPage extends AdPage {
    private List<TaskInfo> tasks;

    public OfferPage() {
        super("offer", AdConstants.offerId);
    }

    @Override
    protected View createView() {
        tasks = TaskStore.getInstance().runningTasks();
        String[] rows = new String[tasks.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = tasks.get(i).getName();
        }
        return list("Offers", rows);
    }

    @Override
    protected void onItemClick(int index) {
        activity.startActivity(new Intent(activity, AdActivity.class)
                .putExtra("view_type", AdActivity.ViewType.OFFER_DETAIL)
                .putExtra("id", tasks.get(index).getId()));
        send("clicked");
    }
}
