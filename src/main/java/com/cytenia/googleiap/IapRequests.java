/*
 * Sends server requests to redeem a code, query a subscription's validity and verify a purchase,
 * then turns each response into listener callbacks. Response bodies carry a platform sku, which is
 * translated back to the game product id through IapManager, so the product table must be loaded
 * first. Transport errors are forwarded with their own code; an empty body reports 10003, and a
 * body that parses to null reports 10002. Verification also caches subscription records and
 * updates the pay count, analytics and the cheat flag.
 */
package com.cytenia.googleiap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.base.common.net.RequestProxy;
import com.cytenia.base.common.net.request.RequestParams;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.googleiap.api.GooglePurchase;
import com.cytenia.googleiap.api.constants.IapPurchaseStatusEnum;
import com.cytenia.googleiap.api.listener.OnQuerySubValidListener;
import com.cytenia.googleiap.api.listener.OnVerifyPurchaseListener;

public class IapRequests {

    private static final String TAG = IapRequests.class.getName();

    /**
     * Treats a non-empty body as a platform sku and gives the caller the matching game product id,
     * which is empty when the sku is unknown. Both callbacks are skipped when the callback is
     * null.
     */
    public static void redeemCdKey(final RequestParams httpParams, final RequestCallback callback) {
        String requestUrl = "/api/client/v1/redemption/check";
        RequestProxy.sendGetRequest(requestUrl, httpParams, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "cdkey onSuccess result:" + result);
                if (!TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        String productId = IapManager.getInstance().getProductIdForSku(result);
                        callback.onSuccess(productId);
                    }
                } else {

                    if (callback != null) {
                        // 接口正常返回，解析后对象为空
                        callback.onFailure(10003, "cdkey result is null");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.d(TAG, "cdkey onFailure code = " + errorCode + "; msg = " + errorMsg);
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * On success, the purchase's productId, which holds a platform sku in the response, is
     * replaced with the game product id before the listener sees it.
     */
    public static void queryValidSub(final RequestParams params, final OnQuerySubValidListener onQuerySubValidListener) {
        String requestUrl = "/api/client/v1/iap/query";
        RequestProxy.sendGetRequest(requestUrl, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    GooglePurchase purchase = JSON.parseObject(result, GooglePurchase.class);
                    if (purchase != null) {
                        String productId = IapManager.getInstance().getProductIdForSku(purchase.getProductId());
                        purchase.setProductId(productId);

                        LogUtils.d(TAG, "checkOrder success : " + purchase.toString());
                        if (onQuerySubValidListener != null) {
                            onQuerySubValidListener.onQuerySubValidFinish(purchase);
                        }
                    } else {
                        //json转对象错误
                        if (onQuerySubValidListener != null) {
                            onQuerySubValidListener.onQuerySubValidFail(10002, "[RequestCenter]json error");
                        }
                    }
                } else {
                    if (onQuerySubValidListener != null) {
                        // 接口正常返回，解析后对象为空
                        onQuerySubValidListener.onQuerySubValidFail(10003, "[RequestCenter] callback result is null");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.d(TAG, "checkOrder onFailed code = " + errorCode + "; msg = " + errorMsg);
                if (onQuerySubValidListener != null) {
                    onQuerySubValidListener.onQuerySubValidFail(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * The missed flag selects the path with historyOrder=1; both paths are posted with the same
     * params.
     */
    public static void verifyPurchase(final RequestParams params, final boolean missed, final OnVerifyPurchaseListener onVerifyPurchaseListener) {

        String requestUrl;
        if (missed) {
            requestUrl = "/api/client/v1/iap/verify?historyOrder=1";
        } else {
            requestUrl = "/api/client/v1/iap/verify";
        }

        RequestProxy.sendPostRequest(requestUrl, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {

                int validErr = 0;
                if (!TextUtils.isEmpty(result)) {
                    GooglePurchase purchase = JSON.parseObject(result, GooglePurchase.class);
                    if (purchase != null) {
                        String productId = IapManager.getInstance().getProductIdForSku(purchase.getProductId());
                        purchase.setProductId(productId);

                        LogUtils.d(TAG, "verify success : " + purchase.toString());

                        // 存储订阅状态到缓存
                        if (purchase.getSubscribeStartTime() != null) {
                            LogUtils.d(TAG, "save subs : " + purchase.getProductId());
                            ZeusCache.getInstance().saveObject(purchase.getProductId(), purchase);
                        }

                        // The listener is told before the purchase status is judged, so it also
                        // receives purchases that are then flagged below.
                        if (onVerifyPurchaseListener != null) {
                            onVerifyPurchaseListener.onVerifyFinish(purchase);
                        }

                        IapPurchaseStatusEnum ipse = purchase.getPurchaseStatus();
                        // PURCHASED and CANCELED both count as verified and raise the saved pay
                        // count; any other status logs a failed verify and sets the cheat flag.
                        if (ipse == IapPurchaseStatusEnum.PURCHASED || ipse == IapPurchaseStatusEnum.CANCELED) {
                            PurchaseAnalytics.logVerifySuccess(purchase.getProductId(), purchase.getTradeOrderId());
                            ZeusOSSDK.getInstance().savePayCount();
                        } else {
                            PurchaseAnalytics.logVerifyFailed(purchase.getProductId(), purchase.getTradeOrderId());
                            ZeusOSSDK.getInstance().setCheatFlag(true);
                        }
                        // Returning here keeps successful parses away from the logVerifyError call
                        // below, which only the 10002 and 10003 paths reach.
                        return;
                    } else {
                        // 接口正常返回，但是解析错误
                        validErr = 10002;
                        if (onVerifyPurchaseListener != null) {
                            onVerifyPurchaseListener.onVerifyError(10002, "[RequestCenter]json error");
                        }
                    }
                } else {
                    // 接口正常返回，解析后对象为空
                    validErr = 10003;
                    if (onVerifyPurchaseListener != null) {
                        onVerifyPurchaseListener.onVerifyError(10003, "[RequestCenter] callback result is null");
                    }
                }

                PurchaseAnalytics.logVerifyError(validErr);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                LogUtils.d(TAG, "verify onFailed code = " + errorCode + "; msg = " + errorMsg);

                if (onVerifyPurchaseListener != null) {
                    onVerifyPurchaseListener.onVerifyError(errorCode, errorMsg);
                }

                // Transport failures log their own error code rather than 10002 or 10003.
                PurchaseAnalytics.logVerifyError(errorCode);
            }
        });
    }
}
