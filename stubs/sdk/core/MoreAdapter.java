// Stand-in for the dordevo core's "more" adapter (sdk.core, the dordevo core library is not reachable here): opens the more page of AdActivity, whose events come back through MoreAdReceiver.
package sdk.core;

import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;
import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.receiver.MoreAdReceiver;

import common.core.AdCallback;
import common.core.MoreAd;

public class MoreAdapter implements AdCallback {
    private AdListener listener;
    private MoreAdReceiver receiver;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        if (!hasMore()) {
            AdPool.load(AdPool.MORE);
        }
    }

    public static boolean hasMore() {
        return AdPool.has(AdPool.MORE);
    }

    public void show() {
        if (!hasMore() || SdkContext.context == null) {
            return;
        }
        if (receiver != null) {
            receiver.unregister();
        }
        receiver = new MoreAdReceiver(SdkContext.context, AdConstants.moreId, new MoreAd(), this);
        receiver.register();
        SdkContext.context.startActivity(new Intent(SdkContext.context, AdActivity.class)
                .putExtra("view_type", AdActivity.ViewType.MORE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
        LogUtil.event(AdConstants.platform, AdConstants.moreId, null, "click");
    }

    @Override
    public void onDismissed(Object ad) {
        LogUtil.event(AdConstants.platform, AdConstants.moreId, null, "close");
    }

    @Override
    public void onError(Object ad, AdError error) {
        LogUtil.event(AdConstants.platform, AdConstants.moreId, null, "error " + error);
    }
}
