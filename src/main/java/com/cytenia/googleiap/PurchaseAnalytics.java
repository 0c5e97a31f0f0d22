/*
 * Sends purchase funnel events to CyteNiaAnalytics as custom events, each with a Bundle of sku,
 * order id or codes. The events cover the pay call, pay success or failure, the verify steps and
 * consumption. The four events built from a sku and an order id share logEvent, which adds a
 * first-payment flag only to the pay success event.
 */
package com.cytenia.googleiap;

import android.os.Bundle;

import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.analytics.api.CyteNiaAnalytics;

public class PurchaseAnalytics {

    public static void logVerifyError(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        CyteNiaAnalytics.getInstance().logCustomEvent("iap_verify_error", bundle);
    }

    public static void logPayCall(String sku) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        CyteNiaAnalytics.getInstance().logCustomEvent("iap_sdk_call_pay", bundle);
    }

    /**
     * GoogleBillingManager calls this when a purchase update arrives in neither the pending nor
     * the purchased state.
     */
    public static void logPayFailed(String sku, int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putInt("responseCode", responseCode);
        CyteNiaAnalytics.getInstance().logCustomEvent("iap_sdk_pay_failed", bundle);
    }

    public static void logVerifyCall(String sku, String orderId) {
        logEvent("iap_call_verify", sku, orderId);
    }

    public static void logVerifyFailed(String sku, String orderId) {
        logEvent("iap_verify_failed", sku, orderId);
    }

    public static void logVerifySuccess(String sku, String orderId) {
        logEvent("iap_verify_success", sku, orderId);
    }

    public static void logPaySuccess(String sku, String orderId) {
        logEvent("iap_sdk_pay_success", sku, orderId);
    }

    /**
     * 消耗成功 code = 0
     *
     * @param sku       需要消耗的商品id
     * @param orderId   订单id = purchase.getOrderId()
     * @param code      消耗结果
     */
    public static void logPurchaseComplete(String sku, String orderId, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("orderId", orderId);
        bundle.putInt("code", code);
        CyteNiaAnalytics.getInstance().logCustomEvent("iap_purchase_complete", bundle);
    }

    private static void logEvent(String event, String sku, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("sku", sku);
        bundle.putString("orderId", orderId);
        // isFirstPay is 1 when the ZeusOSSDK pay count is zero or less and 0 otherwise: a count of
        // 0 logs 1 and a count of 2 logs 0. The other events carry only sku and orderId.
        if(event.equals("iap_sdk_pay_success")) {
            bundle.putInt("isFirstPay", ZeusOSSDK.getInstance().getPayCount() <= 0 ? 1 : 0);
        }
        CyteNiaAnalytics.getInstance().logCustomEvent(event, bundle);
    }
}
