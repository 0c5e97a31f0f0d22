// Stand-in for the dordevo core's "more games" page (sdk.core, the dordevo core library is not reachable here): lists the self ads of page "more".
package sdk.core;

import android.view.View;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;

import java.util.List;

public class MorePage extends AdPage {
    private List<SelfAdData> ads;

    public MorePage() {
        super("more", AdConstants.moreId);
    }

    @Override
    protected View createView() {
        ads = SelfAdManager.getSelfAdDataList(AdPool.MORE, Integer.MAX_VALUE);
        String[] rows = new String[ads.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ads.get(i).title != null ? ads.get(i).title : ads.get(i).name;
        }
        return list("More games", rows);
    }

    @Override
    protected void onItemClick(int index) {
        AdClickHandler.handle(activity, ads.get(index), AdPool.MORE);
        send("clicked");
    }
}
