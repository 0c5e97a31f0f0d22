// Stand-in for the dordevo core's icon ad adapter (sdk.core, the dordevo core library is not reachable here): serves the icon ad of AdPool.
package sdk.core;

import android.content.Context;

import com.dordevo.adx.sdk.adboost.IconManager;

public class IconAdapter {
    private AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        if (hasIcon() && listener != null) {
            listener.onAdShow();
        }
    }

    public static boolean hasIcon() {
        return AdPool.has(AdPool.ICON);
    }

    public static void onAdClick() {
        LogUtil.event(AdConstants.platform, AdConstants.iconId, null, "click");
        IconAdListener listener = IconManager.getInstance().adListener;
        if (listener instanceof IconClickCallback) {
            ((IconClickCallback) listener).onIconClick();
        }
    }
}
