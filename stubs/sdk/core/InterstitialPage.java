// Stand-in for the dordevo core's interstitial page (sdk.core, the dordevo core library is not reachable here): the self interstitial, closed by a click.
package sdk.core;

import android.view.View;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;

public class InterstitialPage extends AdPage {
    private SelfAdData ad;

    @Override
    protected View createView() {
        ad = SelfAdManager.getSelfAdData(AdPool.INTERSTITIAL);
        return list("Ad", ad == null ? new String[0] : new String[]{ad.title != null ? ad.title : ad.name});
    }

    @Override
    protected void onItemClick(int index) {
        AdClickHandler.handle(activity, ad, AdPool.INTERSTITIAL);
        activity.finish();
    }
}
