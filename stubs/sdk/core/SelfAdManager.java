// Stand-in for the dordevo core's SelfAdManager (sdk.core, the dordevo core library is not reachable here): answers from the self ads it holds.
package sdk.core;

import com.dordevo.adx.sdk.adboost.model.SelfAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelfAdManager {
    /** The self ads of the online data. */
    public static final List<SelfAdData> ads = new CopyOnWriteArrayList<SelfAdData>();

    public static boolean hasFollowTasks() {
        for (SelfAdData ad : ads) {
            if ("follow".equals(ad.tasktype)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasTask(String feature) {
        for (SelfAdData ad : ads) {
            if (ad.tasktype != null && (feature == null || feature.equals(ad.feature))) {
                return true;
            }
        }
        return false;
    }

    /** Starts the pos-th task of the feature and notes its start time. */
    public static void clickTask(String feature, int pos) {
        int index = 0;
        for (SelfAdData ad : ads) {
            if (ad.tasktype != null && (feature == null || feature.equals(ad.feature)) && index++ == pos) {
                ad.taskStartTime = System.currentTimeMillis();
                AdClickHandler.handle(AppContext.context, ad, feature);
                return;
            }
        }
    }

    public static SelfAdData getSelfAdData(String page) {
        List<SelfAdData> list = getSelfAdDataList(page, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<SelfAdData> getSelfAdDataList(String page, int count) {
        List<SelfAdData> list = new ArrayList<SelfAdData>();
        for (SelfAdData ad : ads) {
            if (list.size() < count && (page == null || page.equals(ad.page))) {
                list.add(ad);
            }
        }
        return list;
    }
}
