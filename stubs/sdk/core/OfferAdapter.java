// Stand-in for the dordevo core's offer adapter (sdk.core, the dordevo core library is not reachable here): opens the offer pages of AdActivity, whose events come back through OfferAdReceiver.
package sdk.core;

import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.receiver.OfferAdReceiver;

import common.core.AdCallback;
import common.core.OfferAd;

public class OfferAdapter implements AdCallback {
    private AdListener listener;
    private OfferAdReceiver receiver;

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
        if (receiver != null) {
            receiver.unregister();
        }
        receiver = new OfferAdReceiver(SdkContext.context, AdConstants.offerId, new OfferAd(), this);
        receiver.register();
        SdkContext.context.startActivity(new Intent(SdkContext.context, AdActivity.class)
                .putExtra("view_type", viewType)
                .putExtra("task_type", taskType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void show(int taskType) {
        open(AdActivity.ViewType.OFFER, taskType);
    }

    public void showTask(int taskType) {
        open(AdActivity.ViewType.OFFER_DETAIL, taskType);
    }

    public void destroy() {
        listener = null;
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

    @Override
    public void onDisplayed(Object ad) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onClicked(Object ad) {
        LogUtil.event(AdConstants.platform, AdConstants.offerId, null, "click");
    }

    @Override
    public void onDismissed(Object ad) {
        LogUtil.event(AdConstants.platform, AdConstants.offerId, null, "close");
    }

    @Override
    public void onError(Object ad, AdError error) {
        LogUtil.event(AdConstants.platform, AdConstants.offerId, null, "error " + error);
    }
}
