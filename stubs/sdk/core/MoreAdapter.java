// Stand-in for the dordevo core's "more" adapter (sdk.core, the dordevo core library is not reachable here): opens the more page of AdActivity.
package sdk.core;

import android.content.Context;
import android.content.Intent;

import com.dordevo.adx.sdk.adboost.AdActivity;

public class MoreAdapter {
    private AdListener listener;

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
        SdkContext.context.startActivity(new Intent(SdkContext.context, AdActivity.class)
                .putExtra("view_type", AdActivity.ViewType.MORE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void destroy() {
        listener = null;
    }
}
