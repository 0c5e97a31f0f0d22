/*
 * Bridges a Unity game to a Google Play billing wrapper, plus share and quit helpers, and reports
 * each billing outcome to Unity as a "|"-joined text message through UnityHelper.callUnityMethod.
 * Products must first be registered into SG_Config's static lists via AddIapItems; then InitSDK
 * builds the billing singleton with this activity as every listener. On setup success it queries
 * owned purchases, and onQueryPurchaseFinish delivers unacknowledged consumables, consumes them
 * and reports subscriptions. IapBuy starts a purchase whose result arrives in onPurchaseCompleted
 * and, with auto-verify on, in the verify callbacks. The zeusGoogleBilling field stays null until
 * InitGoogleIAP runs.
 */
package com.melnotro.sg_sdklibary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cytenia.googleiap.api.GooglePurchase;
import com.cytenia.googleiap.api.ProductDetails;
import com.cytenia.googleiap.api.PurchaseInfo;
import com.cytenia.googleiap.api.ZeusGoogleBilling;
import com.cytenia.googleiap.api.listener.OnConsumeFinishedListener;
import com.cytenia.googleiap.api.listener.OnPurchaseFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryPurchaseAsyncListener;
import com.cytenia.googleiap.api.listener.OnStartSetupFinishedListener;
import com.cytenia.googleiap.api.listener.OnVerifyPurchaseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKActivity extends BaseActivity implements OnStartSetupFinishedListener
        , OnQueryFinishedListener
        , OnPurchaseFinishedListener
        , OnConsumeFinishedListener
        , OnVerifyPurchaseListener
        , OnQueryPurchaseAsyncListener {
    private static final String TAG = "ZeusSDK";
    /**
     * Created in onCreate; AddIapItems calls through it, so it needs onCreate to have run first.
     */
    private SG_IAPHelper sg_iapHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps an existing helper instead of replacing it.
        if (sg_iapHelper == null)
            sg_iapHelper = new SG_IAPHelper();
    }

    public void ShareText(String subject, String text) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        // 分享文本
        txtIntent.setType("text/plain");
        // 分享的主题
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // 分享的内容
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // createChooser shows the app picker every time, titled "Share via", instead of using a
        // remembered default app.
        startActivity(Intent.createChooser(txtIntent, "Share via"));
    }

    /**
     * Only billing is started here. Callers register SKUs first, because InitGoogleIAP reads the
     * SG_Config lists once.
     */
    void InitSDK(){
        InitGoogleIAP();
    }

    /**
     * Treats null and the zero-length string as empty; whitespace such as " " counts as non-empty.
     */
    boolean isEmpty(String checkStr){
        if(checkStr == null || checkStr.equals(""))
            return true;
        return false;
    }

    // The looked-up id is not used; the sku itself is returned
    String Sku2ProductId(String sku)
    {
        try {
            if (isEmpty(ZeusGoogleBilling.getInstance().getIdBySku(sku)))
                return sku;
        }catch (Exception e){
            // Any exception from the lookup is logged and swallowed, so the mapping itself never
            // throws.
            Log.e(TAG, e.toString());
        }
        return sku;
    }
    // The looked-up details are not used; the product id itself is returned
    String ProductId2Sku(String productId){
        try {
            ZeusGoogleBilling.getInstance().getSkuDetailById(productId);
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
        return productId;
    }

    /**
     * Maps each sku through Sku2ProductId and drops null or empty results. A null list throws
     * inside the try and yields an empty list, and an exception mid-loop returns the ids collected
     * so far.
     */
    List<String> Skus2Products(List<String> skuList) {
        List<String> productList = new ArrayList<>();
        try {
            for (int i = 0; i < skuList.size(); i++) {
                String productId = Sku2ProductId(skuList.get(i));
                if (!isEmpty(productId))
                    productList.add(productId);
            }
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
        return productList;
    }
    /**
     * Same filtering as Skus2Products, copied into an array sized to the kept ids; for example
     * ["a", "", "b"] gives a two-element array, and a null list gives a zero-length array.
     */
    String[] Skus2ProductsArray(List<String> skuList) {
        List<String> productList = new ArrayList<>();
        try {
        for (int i = 0; i < skuList.size(); i++) {
            String productId = Sku2ProductId(skuList.get(i));
            if (!isEmpty(productId))
                productList.add(productId);
        }
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
        String[] productsArray = new String[productList.size()];
        productList.toArray(productsArray);
        return productsArray;
    }
    /**
     * Reverse direction through ProductId2Sku, with the same dropping of empty results and the
     * same partial result on an exception.
     */
    List<String> Products2Skus(List<String> productIds) {
        List<String> skuList = new ArrayList<>();
        try {
            for (int i = 0; i < productIds.size(); i++) {
                String Sku = ProductId2Sku(productIds.get(i));
                if (!isEmpty(Sku))
                    skuList.add(Sku);
            }
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
        return skuList;
    }

    /**
     * Set by InitGoogleIAP. Purchase, consume and detail calls go through this field, so before
     * init they throw NullPointerException, which the callers here catch and log.
     */
    ZeusGoogleBilling zeusGoogleBilling = null;
    //google play
    void InitGoogleIAP() {
        // Both lists are read only at this point, so SKUs added later are not passed to billing
        // setup. Only the subscription ids are handed to the builder; the consumable ids feed just
        // the log count below.
        String[] skus_consume=  Skus2ProductsArray(SG_Config.SKU_consumes);
        String[] skus_subscribes=Skus2ProductsArray(SG_Config.SKU_subscribes);
        try {
            Log.d(TAG, "skus product数量： " + skus_consume.length+"/"+skus_subscribes.length);
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }

        // Registers this activity for all six listener types; build starts setup, whose outcome
        // arrives in onSetupSuccess, onSetupFail or onSetupError.
        zeusGoogleBilling = ZeusGoogleBilling.getInstance()
                .setSubProductIds(skus_subscribes)//init subscribe productIds
                .setOnStartSetupFinishedListener(this)//setup finished listener
                .setOnQueryFinishedListener(this)//query listener
                .setOnPurchaseFinishedListener(this)//purchase listener
                .setOnConsumeFinishedListener(this)//consume listener
                .setOnQueryPurchaseAsyncListener(this)
                .setOnVerifyPurchaseListener(this)
                .setAutoVerify(true)
                .build(this);//set auto verify and start setup process
    }

    //----------------------------------------------------------------------------------
    void SetIAP_PublicKey(String publicKey) {
    }
    /**
     * skuIds must be non-null, since the for-each dereferences it. Each id goes to SG_IAPHelper,
     * which files it under iapType and ignores duplicates.
     */
    void AddIapItems(String iapType, String[] skuIds) {
        for (String skuid : skuIds) {
            sg_iapHelper.AddIapItems(iapType, skuid);
        }
    }

    /**
     * Consumable membership is checked first, so an id in both lists is bought as in-app. An id in
     * neither list starts nothing and sends nothing to Unity; results arrive later in the purchase
     * callbacks.
     */
    void IapBuy(String SkuKey) {
        try {
            if (SG_Config.SKU_consumes.contains(SkuKey))
                zeusGoogleBilling.purchaseInApp(this, Sku2ProductId(SkuKey), "");
            else if (SG_Config.SKU_subscribes.contains(SkuKey))
                zeusGoogleBilling.purchaseSubs(this, Sku2ProductId(SkuKey), "");
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    void ConsumeDetails(String SkuKey) {
        try {
            SG_Util.Debug(SG_Util.DebugType.Debug, "AddConsumeDetails ");
            ProductDetails details = zeusGoogleBilling.getSkuDetailById(Sku2ProductId(SkuKey));
            // The literal text "null" is sent when no details exist, e.g.
            // "IAP_consumes|gem100|null". The caller's sku is sent, not the looked-up product id.
            String localize = "null";
            if (details != null)
                localize = details.getPrice();
            String unityMsg = SG_Config.CALLBACK_IAP_CONSUME + SG_Config.CallBack_Tag + SkuKey + SG_Config.CallBack_Tag + localize;
            UnityHelper.callUnityMethod(unityMsg);
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }
    //ZeusSDK_CallBack---------------------------------------------------------------

    @Override
    public void onSetupSuccess() {
        //setup success, get purchase
        SG_Util.Debug(SG_Util.DebugType.Debug, "onSetupSuccess ");
        // Both subscription and in-app owned purchases are requested; each answer lands in
        // onQueryPurchaseFinish with its skuType.
        try {
            ZeusGoogleBilling.getInstance().queryPurchasesSubsAsync();
            ZeusGoogleBilling.getInstance().queryPurchasesInAppAsync();
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }

    }

    @Override
    public void onSetupFail(int responseCode) {
        //onSetupFail error code:responseCode
        SG_Util.Debug(SG_Util.DebugType.Debug, "onSetupFail " + responseCode);
    }

    @Override
    public void onSetupError() {
        SG_Util.Debug(SG_Util.DebugType.Debug, "onSetupError ");
    }

    @Override
    public void onQueryPurchaseFinish(String skuType, int responseCode, List<PurchaseInfo> purchaseInfoList) {
        // A null or empty list sends nothing to Unity, not even an empty Subs message.
        if (purchaseInfoList != null && purchaseInfoList.size() > 0) {
            try {
            //START Subs notify--------------------
            JSONArray subsInfoArray = new JSONArray();

                for (PurchaseInfo purchaseInfo : purchaseInfoList)
                {
                    // The per-item try keeps one bad purchase from stopping the rest of the loop
                    // and the final Subs message.
                    try {
                        Log.d(TAG, "[queryPurchasesInApp] " + purchaseInfo.toString());
                        String skuId = ProductId2Sku(purchaseInfo.getGameProductId());
                        if (SG_Config.SKU_consumes.contains(skuId)) {
                            SG_Util.Debug(SG_Util.DebugType.Debug, "已购买消耗商品 :" + purchaseInfo.toString());

                            // purchase state 1: purchased
                            if (purchaseInfo.getPurchase().getPurchaseState() == 1) {
                                // Only purchased-state, unacknowledged items produce an
                                // "IAP_Complete|<sku>" message to the game.
                                if (!purchaseInfo.getPurchase().isAcknowledged()) {
                                    //发货
                                    try {
                                        UnityHelper.callUnityMethod("IAP_Complete" + SG_Config.CallBack_Tag + skuId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // consumeAsync runs for every owned consumable whatever its state; the
                            // outcome comes back in onConsumeSuccess or onConsumeFail.
                            zeusGoogleBilling.consumeAsync(purchaseInfo);
                        } else if (SG_Config.SKU_subscribes.contains(skuId)) {
                            SG_Util.Debug(SG_Util.DebugType.Debug, "已购买订阅商品 :" + purchaseInfo.toString());
                            // Each subscription becomes an object such as
                            // {"id":"vip","time":<purchase time>,"autoRenewing":true}.
                            JSONObject jsonObject = new JSONObject();
                            SG_Util.Debug(SG_Util.DebugType.Debug, "订阅商品 ： " + skuId + " @ " + purchaseInfo.getPurchase().getPurchaseTime());
                            try {
                                jsonObject.put("id", skuId);
                                jsonObject.put("time", purchaseInfo.getPurchase().getPurchaseTime());
                                jsonObject.put("autoRenewing", purchaseInfo.getPurchase().isAutoRenewing());

                                subsInfoArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e){
                        Log.e(TAG, e.toString());
                    }
                }
                //START Subs notify--------------------
                SG_Util.Debug(SG_Util.DebugType.Debug, "订阅商品信息 ： " + "Subs" + SG_Config.CallBack_Tag + subsInfoArray.toString());
                // Sent once per non-empty result, so an in-app query holding no subscriptions
                // still yields "Subs|[]".
                String unitymsg = "Subs" + SG_Config.CallBack_Tag + subsInfoArray.toString();
                UnityHelper.callUnityMethod(unitymsg);
            }catch (Exception e){
                Log.e(TAG, e.toString());
            }
        }

    }

    @Override
    public void onQuerySuccess(String skuType, List<ProductDetails> skuList) {
        //if SubSkuDetails
        //if InAppSkuDetails
        SG_Util.Debug(SG_Util.DebugType.Debug, "onQuerySuccess " + skuType);
        // Details are only logged; nothing is stored or sent to Unity.
        if (skuList == null) return;
        try {
            int iSize = skuList.size();
            for (int i = 0; i < iSize; i++) {
                SG_Util.Debug(SG_Util.DebugType.Debug, "onQuerySuccess :" + skuList.get(i).toString());
            }
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }

    }

    @Override
    public void onQueryFail(int responseCode, String skuType) {
        //subscribe skuType
        //inapp skuType
        SG_Util.Debug(SG_Util.DebugType.Debug, "onQueryFail " + skuType);
    }

    @Override
    public void onQueryError() {
        //onQueryError
        SG_Util.Debug(SG_Util.DebugType.Debug, "onQueryError ");
    }


    @Override
    public void onPurchaseCompleted(int responseCode, PurchaseInfo purchaseItem) {
        SG_Util.Debug(SG_Util.DebugType.Error, "onPurchaseSuccess " + responseCode);
        if (purchaseItem == null) return;


        // consumeAsync is requested for every completed purchase, consumable or subscription,
        // before Unity is told.
        try {
        //Step1 先消耗商品
        zeusGoogleBilling.consumeAsync(purchaseItem);

        //Step2
        String productsId=purchaseItem.getGameProductId();
        // The mapped id picks the group; an id in neither list sends no Unity message.
        String skuId=ProductId2Sku(productsId);
        SG_Util.Debug(SG_Util.DebugType.Error, "onPurchaseSuccess :" + purchaseItem.toString());

            // The message is "Purchase|" followed by a one-element JSON array holding the type,
            // sku, signature, the original JSON as receipt, an empty developer payload and the
            // purchase token under "token".
            if (SG_Config.SKU_consumes.contains(skuId)) {
                //发货
                UnityHelper.callUnityMethod(SG_Config.CALLBACK_IAP_PURCHASED + SG_Config.CallBack_Tag
                        + GetPurchaseArray(SG_Config.IAP_TYPE_CONSUME, skuId,
                        purchaseItem.getPurchase().getSignature()
                        , purchaseItem.getPurchase().getOriginalJson()
                        , ""
                        , purchaseItem.getPurchase().getPurchaseToken()));
            } else if (SG_Config.SKU_subscribes.contains(skuId)) {
                // Same message, with the subscription type string as itemType.
                UnityHelper.callUnityMethod(SG_Config.CALLBACK_IAP_PURCHASED + SG_Config.CallBack_Tag
                        + GetPurchaseArray(SG_Config.IAP_TYPE_SUBSCRIBE, skuId,
                        purchaseItem.getPurchase().getSignature()
                        , purchaseItem.getPurchase().getOriginalJson()
                        , ""
                        , purchaseItem.getPurchase().getPurchaseToken()));
            }

        }catch (Exception e){
            Log.e(TAG, e.toString());
        }

    }

    @Override
    public void onPurchaseFailed(int responseCode) {
        //purchase error code: responseCode
        try {
            SG_Util.Debug(SG_Util.DebugType.Debug, "onPurchaseFail  =  " + responseCode);
            // For response code 7 it also re-queries owned in-app purchases, so
            // onQueryPurchaseFinish can deliver and consume them. Every code sends
            // "Canceled|PurchaseFail:<code>".
            if(responseCode == 7)
            {
                SG_Util.Debug(SG_Util.DebugType.Debug, "运行时处理已购买消耗商品");
                zeusGoogleBilling.queryPurchasesInAppAsync();
            }
            UnityHelper.callUnityMethod(SG_Config.CALLBACK_IAP_CANCELED + SG_Config.CallBack_Tag + "PurchaseFail:" + responseCode);
        }catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * A user cancel sends no message to Unity.
     */
    @Override
    public void onPurchaseCanceled() {
        //purchase canceled

    }

    @Override
    public void onPurchaseError(String msg) {
        //purchase msg
        SG_Util.Debug(SG_Util.DebugType.Debug, "onPurchaseError! :" + msg);
        // Errors reuse the Canceled channel, e.g. "Canceled|PurchaseError:<msg>".
        UnityHelper.callUnityMethod(SG_Config.CALLBACK_IAP_CANCELED + SG_Config.CallBack_Tag + "PurchaseError:" + msg);
    }

    //------------------------------------------------------------------------------------------------------------
    //消耗商品
    @Override
    public void onConsumeSuccess(PurchaseInfo purchaseInfo) {
        SG_Util.Debug(SG_Util.DebugType.Debug, "onConsumeSuccess  =  " + purchaseInfo);
    }

    @Override
    public void onConsumeFail(int responseCode, PurchaseInfo purchaseInfo) {
        SG_Util.Debug(SG_Util.DebugType.Debug, "onConsumeFail  =  " + responseCode + ":" + purchaseInfo);
    }

    @Override
    public void onPurchasePending(int responseCode, PurchaseInfo purchaseInfo) {
        //purchase msg: paying
    }

    @Override
    public void onRepeatConsume(PurchaseInfo purchaseInfo) {
        //重复消耗商品
    }

    @Override
    public void onVerifyFinish(GooglePurchase googlePurchase) {
        try {
            SG_Util.Debug(SG_Util.DebugType.Debug, "onVerifyFinish  =  " + googlePurchase.toString() + " getState = " + googlePurchase.getPurchaseStatus() + " getBillingResponse = " + googlePurchase.getVerifyStatus());
            Log.i(TAG, googlePurchase.toString());

            // Mapping through ProductId2Sku keeps the reported id the same as in the Purchase
            // messages.
            String skuId=ProductId2Sku(googlePurchase.getProductId());
            // Each case ends with break. VERIFIED sends "Verify|Success|<sku>", PENDING sends
            // "Verify|Fail|<sku>", and any other status sends "Verify|Error|<sku>".
            switch (googlePurchase.getVerifyStatus()) {
                case VERIFIED: {
                    UnityHelper.callUnityMethod(SG_Config.CALLBACK_IAP_VERIFY + SG_Config.CallBack_Tag + SG_Config.SUCCESS + SG_Config.CallBack_Tag + skuId);
                }
                break;
                case PENDING: {
                    UnityHelper.callUnityMethod(SG_Config.CALLBACK_IAP_VERIFY + SG_Config.CallBack_Tag + SG_Config.FAIL + SG_Config.CallBack_Tag + skuId);
                }
                break;

                default: {
                    UnityHelper.callUnityMethod(SG_Config.CALLBACK_IAP_VERIFY + SG_Config.CallBack_Tag + SG_Config.ERROR + SG_Config.CallBack_Tag + skuId);
                }
                break;
            }

        }catch (Exception e){
            SG_Util.Debug(SG_Util.DebugType.Debug, "Verify Finish with error:" + e.toString());
            // This catch message carries no sku, just "Verify|Error", the same as onVerifyError
            // below.
            UnityHelper.callUnityMethod(SG_Config.CALLBACK_IAP_VERIFY + SG_Config.CallBack_Tag + SG_Config.ERROR);
        }
    }

    @Override
    public void onVerifyError(int state, String response) {
        SG_Util.Debug(SG_Util.DebugType.Debug, "onVerifyError  =  " + response);
        UnityHelper.callUnityMethod(SG_Config.CALLBACK_IAP_VERIFY + SG_Config.CallBack_Tag + SG_Config.ERROR);
    }

    //-----------------------------

    private JSONArray GetPurchaseArray(String productGroup, String productID, String signature, String receipt, String developerPayload, String market) {
        // Wraps one purchase object in an array; the market parameter fills the "token" key. If a
        // put throws, the exception is printed and the still-empty array is returned.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        SG_Util.Debug(SG_Util.DebugType.Debug, "购买商品 ： " + productGroup + " -> " + productID);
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


    void SetDebugEnable(boolean Enable) {
        // A global switch read by every SG_Util.Debug call; the direct Log calls in this class
        // ignore it.
        SG_Util.DebugEnable = Enable;
    }

    public void quitGame() {
        // Brings the home screen forward in a new task. This activity is not finished, so the app
        // only moves to the background.
        Intent backHome = new Intent(Intent.ACTION_MAIN);
        backHome.addCategory(Intent.CATEGORY_HOME);
        backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backHome);
    }

    public void SaveAiInfo(String aiinfo) {
        Map<String, String> aiinfoDic = new HashMap<>();
        // Input alternates keys and values split on "|", e.g. "ai_a|1|ai_b|2" gives two pairs. A
        // trailing key without a value is skipped by the i + 1 bound, and a repeated key keeps its
        // last value.
        String[] strInfo = aiinfo.split("\\|");
        for (int i = 0; i + 1 < strInfo.length; i += 2) {
            //ai_xxx
            //value
            aiinfoDic.put(strInfo[i], strInfo[i + 1]);
        }
    }
}
