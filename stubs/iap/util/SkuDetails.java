// Stand-in for the old in-app billing helper's SkuDetails (Google Play's billing service is not reachable here).
package iap.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String mType;
    String mPrice;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mType = itemType;
        mPrice = new JSONObject(jsonSkuDetails).optString("price");
    }

    public String getType() { return mType; }
    public String getPrice() { return mPrice; }
}
