// Stand-in for the dordevo core's interstitial page (sdk.core, the dordevo core library is not reachable here): the self interstitial, closed by a click; its events reach the game's AdListener through InterstitialReceiver.
package sdk.core;

import android.view.View;

import com.dordevo.adx.sdk.adboost.AdError;
import com.dordevo.adx.sdk.adboost.model.SelfAdData;
import com.dordevo.adx.sdk.adboost.receiver.InterstitialReceiver;
import com.dordevo.adx.sdk.ads.model.AdBase;

import common.core.AdCallback;
import common.core.InterstitialAd;

public class InterstitialPage extends AdPage implements AdCallback {
    private SelfAdData ad;
    private final AdBase adBase = new AdBase(AdPool.INTERSTITIAL, AdConstants.platform);
    private InterstitialReceiver receiver;

    public InterstitialPage() {
        super("interstitial", AdConstants.interstitialId);
    }

    @Override
    protected View createView() {
        ad = SelfAdManager.getSelfAdData(AdPool.INTERSTITIAL);
        receiver = new InterstitialReceiver(activity.getApplicationContext(), placementId, new InterstitialAd(), this);
        receiver.register();
        return list("Ad", ad == null ? new String[0] : new String[]{ad.title != null ? ad.title : ad.name});
    }

    @Override
    protected void onItemClick(int index) {
        AdClickHandler.handle(activity, ad, AdPool.INTERSTITIAL);
        send("clicked");
        activity.finish();
    }

    @Override
    public void onDisplayed(Object interstitialAd) {
        if (AdAgent.listener != null) AdAgent.listener.onAdShow(adBase);
    }

    @Override
    public void onClicked(Object interstitialAd) {
        if (AdAgent.listener != null) AdAgent.listener.onAdClicked(adBase);
    }

    @Override
    public void onDismissed(Object interstitialAd) {
        receiver.unregister();
        if (AdAgent.listener != null) AdAgent.listener.onAdClosed(adBase);
    }

    @Override
    public void onError(Object interstitialAd, AdError error) {
        if (AdAgent.listener != null) AdAgent.listener.onAdError(adBase, "self interstitial error " + error, null);
    }
}
