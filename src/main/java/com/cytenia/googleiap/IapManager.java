/*
 * Holds the product table that maps game product ids to platform skus, read from the SDK's IAP
 * params JSON, and splits it into a subscription sku list and an in-app sku list. initProducts
 * must run first. The query methods then ask GoogleBillingManager for details on those lists and
 * cache the first details seen per sku, which the lookup methods read. The maps and lists are
 * shared instance state that is appended to and never cleared.
 */
package com.cytenia.googleiap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.api.ProductDetails;
import com.cytenia.googleiap.api.listener.OnQueryFinishedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IapManager {

    private static final String TAG = IapManager.class.getName();

    private static Object lock = new Object();

    private static IapManager instance;

    /**
     * Maps game product id to platform sku; reverse lookups from sku to id scan its values.
     */
    private Map<String, String> skuMap = new HashMap<>();

    /**
     * Set by initProducts and used both to classify entries while parsing and by isSubsProduct.
     */
    private String[] subsIds;

    private List<String> subsSkus = new ArrayList<>();

    private List<String> inappSkus = new ArrayList<>();

    /**
     * Filled only by dispatchQueryResult, so details lookups return null until a query has
     * succeeded.
     */
    private Map<String, ProductDetails> detailsBySku = new HashMap<>();

    private IapManager() {
    }

    /**
     * Keeps only returned details whose sku appears in skuMap. The first details seen for a sku is
     * cached and later ones are not stored, but every match is still passed to the listener; if
     * two product ids share one sku, the same details is added to the list twice.
     */
    private void dispatchQueryResult(String type, List<ProductDetails> list, OnQueryFinishedListener onQueryFinishedListener) {
        LogUtils.d(TAG, "handleQueryResult type = " + type);
        // 本次查询回来的所有key都保存在map中
        List<ProductDetails> queryList = new ArrayList<>();
        for (ProductDetails details : list) {
            for (Map.Entry<String, String> entry : skuMap.entrySet()) {
                if (details.getPlatformSku().equals(entry.getValue())) {
                    // 只保存传入的skuid
                    if (!detailsBySku.containsKey(entry.getValue())) {
                        LogUtils.d(TAG, "add sku details key = " + entry.getValue() + "; value productid = " + details.getGameProductId());
                        detailsBySku.put(entry.getValue(), details);
                    }
                    queryList.add(details);
                }
            }
        }
        if (onQueryFinishedListener != null) {
            onQueryFinishedListener.onQuerySuccess(type, queryList);
        }
    }

    public static IapManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new IapManager();
                }
            }
        }
        return instance;
    }

    /**
     * Expects an object whose products array holds entries with productId and platformSku. Entries
     * whose productId is in subsIds go to subsSkus and are removed from the array, so the second
     * pass puts only the remaining entries into inappSkus. Returns false when the counts differ:
     * for example, two subsIds with only one found in the JSON gives 1 against 2.
     */
    private boolean parseProducts(String jsonString) {

        JSONObject jsonObject = JSON.parseObject(jsonString);
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.getJSONArray("products");
            if (jsonArray != null) {
                if (subsIds != null && subsIds.length > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject _jsonObject = jsonArray.getJSONObject(i);
                        if (_jsonObject == null) {
                            continue;
                        }

                        String productId = _jsonObject.getString("productId");
                        String platformSku = _jsonObject.getString("platformSku");

                        for (String subsId : subsIds) {
                            if (subsId.equals(productId)) {
                                skuMap.put(productId, platformSku);

                                LogUtils.d(TAG, "add subs sku = " + platformSku);
                                subsSkus.add(platformSku);
                                // Steps back after the removal so the entry that shifted into
                                // index i is not skipped.
                                jsonArray.remove(i);
                                i--;
                            }
                        }
                    }
                }

                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject _jsonObject = jsonArray.getJSONObject(i);
                    if (_jsonObject != null) {

                        String productId = _jsonObject.getString("productId");
                        String platformSku = _jsonObject.getString("platformSku");

                        skuMap.put(productId, platformSku);

                        inappSkus.add(platformSku);
                    }
                }
            }
        }

        if (subsIds != null && subsIds.length > 0) {
            if (subsIds.length != subsSkus.size()) {
                LogUtils.e(TAG, "subs product id size error");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first key, in map iteration order, whose sku matches, or an empty string when
     * none does; callers treat the empty result as unmapped.
     */
    public String getProductIdForSku(String productSku) {
        for (Map.Entry<String, String> entry : skuMap.entrySet()) {
            if (entry.getValue().equals(productSku)) {
                return entry.getKey();
            }
        }
        return "";
    }

    public void queryInApp(OnQueryFinishedListener onQueryFinishedListener) {
        GoogleBillingManager.getInstance().queryInAppDetails(inappSkus, new QueryCallback() {
            @Override
            public void onQuerySuccess(String type, List<ProductDetails> list) {
                LogUtils.d(TAG, "query inapp successs");
                dispatchQueryResult(type, list, onQueryFinishedListener);
            }

            @Override
            public void onQueryFail(int code, String message) {
                LogUtils.d(TAG, "query inapp failed");
                if (onQueryFinishedListener != null) {
                    onQueryFinishedListener.onQueryFail(code, message);
                }
            }
        });
    }

    /**
     * Stores the subscription ids before parsing, because parseProducts reads the field.
     */
    public boolean initProducts(String[] subItems) {
        subsIds = subItems;
        String iapParams = ZeusOSSDK.getInstance().getIAPParams();
        LogUtils.d(TAG, "iapParams = " + iapParams);
        return parseProducts(iapParams);
    }

    /**
     * Null for an empty id or for an id missing from the table.
     */
    public String getSkuForProductId(String productId) {

        String result;

        if (!TextUtils.isEmpty(productId)) {
            result = skuMap.get(productId);
        } else {
            result = null;
        }
        return result;
    }

    public void querySubs(OnQueryFinishedListener onQueryFinishedListener) {

        GoogleBillingManager.getInstance().querySubscriptionDetails(subsSkus, new QueryCallback() {
            @Override
            public void onQuerySuccess(String type, List<ProductDetails> list) {
                LogUtils.d(TAG, "query subs successs");
                dispatchQueryResult(type, list, onQueryFinishedListener);
            }

            @Override
            public void onQueryFail(int code, String message) {
                LogUtils.d(TAG, "query subs failed");
                if (onQueryFinishedListener != null) {
                    onQueryFinishedListener.onQueryFail(code, message);
                }
            }
        });
    }


    /**
     * Null when the id is unknown or its details have not been queried yet.
     */
    public ProductDetails getDetailsForProductId(String productId) {
        String sku = skuMap.get(productId);
        return detailsBySku.get(sku);
    }

    public ProductDetails getDetailsForSku(String sku) {
        return detailsBySku.get(sku);
    }

    /**
     * Compares against the ids given to initProducts, not against the parsed table.
     */
    public boolean isSubsProduct(String productId) {
        if (subsIds != null && subsIds.length > 0) {
            for (String subsId : subsIds) {
                if (subsId.equals(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

}
