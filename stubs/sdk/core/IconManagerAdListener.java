// Stand-in for the dordevo core's icon manager listener (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import com.dordevo.adx.sdk.adboost.IconManager;

public class IconManagerAdListener implements AdListener {
    private final IconManager manager;

    public IconManagerAdListener(IconManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShow() {
        LogUtil.event(AdConstants.platform, AdConstants.iconId, null, "show " + (manager.adListener != null));
    }
}
