// Stand-in for the dordevo core's AdClickHandler (sdk.core, the dordevo core library is not reachable here): opens the ad's link or store page.
package sdk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;

public class AdClickHandler {
    public static void handle(Context context, SelfAdData ad, String page) {
        if (context == null || ad == null) {
            return;
        }
        String link = !TextUtils.isEmpty(ad.uri) ? ad.uri : "market://details?id=" + ad.pkgname;
        LogUtil.track(AdConstants.TAG, page, ad.page, "click==>" + link);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            LogUtil.e("open ad link error", e);
        }
    }
}
