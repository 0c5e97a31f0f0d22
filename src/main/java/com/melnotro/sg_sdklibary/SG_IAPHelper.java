/*
 * Registers product ids into SG_Config's static SKU lists by type; SDKActivity later reads these
 * lists to start billing and to sort purchases into consumables and subscriptions. The lists are
 * static, so every helper instance writes to the same registry.
 */
package com.melnotro.sg_sdklibary;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SG_IAPHelper {

    // Debug tag, for logging
    final static String TAG = "melnotro";

    boolean mIsPremium = false;

    static String SKU_consume = "";

    static String SKU_noconsume = "";

    final static int RC_REQUEST = 10001;


    /**
     * Duplicates are rejected by a linear contains scan, so registering an id again is harmless.
     * An unknown type is only logged and the id is dropped; a null IapType throws
     * NullPointerException from the string switch.
     */
    public void AddIapItems(String IapType, String skuid) {
        SG_Util.Debug(SG_Util.DebugType.Debug, "AddIapItems -> " + IapType + " : " + skuid);
        switch (IapType) {
            case SG_Config.IAP_TYPE_CONSUME:
                if (!SG_Config.SKU_consumes.contains(skuid)) {
                    SG_Config.SKU_consumes.add(skuid);
                }
                break;
            case SG_Config.IAP_TYPE_NOCONSUME:
                if (!SG_Config.SKU_noconsumes.contains(skuid)) {
                    SG_Config.SKU_noconsumes.add(skuid);
                }
                break;
            case SG_Config.IAP_TYPE_SUBSCRIBE:
                if (!SG_Config.SKU_subscribes.contains(skuid)) {
                    SG_Config.SKU_subscribes.add(skuid);
                }
                break;
            default:
                SG_Util.Debug(SG_Util.DebugType.Debug, "AddIapItems : unknown type -> " + IapType);
        }
    }

    /**
     * Builds the same one-object array shape as SDKActivity.GetPurchaseArray, but logs through
     * Log.d directly, which bypasses the DebugEnable switch.
     */
    private JSONArray GetPurchaseArray(String productGroup, String productID, String signature, String receipt, String developerPayload, String market) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        Log.d(TAG, "购买商品 ： " + productGroup + " -> " + productID);
        try {
            jsonObject.put("itemType", productGroup);
            jsonObject.put("productID", productID);
            jsonObject.put("signature", signature);
            jsonObject.put("receipt", receipt);
            jsonObject.put("developerPayload", developerPayload);
            jsonObject.put("token", market);

            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
