// Stand-in for the dordevo core's offer adapter (sdk.core, the dordevo core library is not reachable here): opens the offer pages of AdActivity.
package sdk.core;

import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;

public class OfferAdapter {
    private AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        TaskStore.getInstance().loadTasks(context);
    }

    public static boolean hasOffer(int taskType) {
        return TaskStore.getInstance().hasTaskData(taskType);
    }

    private void open(AdActivity.ViewType viewType, int taskType) {
        if (!hasOffer(taskType) || SdkContext.context == null) {
            return;
        }
        SdkContext.context.startActivity(new Intent(SdkContext.context, AdActivity.class)
                .putExtra("view_type", viewType)
                .putExtra("task_type", taskType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void show(int taskType) {
        open(AdActivity.ViewType.OFFER, taskType);
    }

    public void showTask(int taskType) {
        open(AdActivity.ViewType.OFFER_DETAIL, taskType);
    }

    public void destroy() {
        listener = null;
    }
}
