// Stand-in for the old in-app billing helper's Purchase (Google Play's billing service is not reachable here).
package iap.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    String mItemType;
    String mSku;
    long mPurchaseTime;
    String mDeveloperPayload;
    String mToken;
    boolean mIsAutoRenewing;
    String mOriginalJson;
    String mSignature;

    /**
     * Order id, package name and purchase state are neither parsed nor exposed here, unlike the
     * billing helper's Purchase.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
        mIsAutoRenewing = o.optBoolean("autoRenewing");
        mSignature = signature;
    }

    public String getItemType() { return mItemType; }
    public String getSku() { return mSku; }
    public long getPurchaseTime() { return mPurchaseTime; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
    public String getToken() { return mToken; }
    public boolean getIfSubsAutoRenewing() { return mIsAutoRenewing; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }
}
