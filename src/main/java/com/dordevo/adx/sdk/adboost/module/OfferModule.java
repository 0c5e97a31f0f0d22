/*
 * Bridges offer-page script calls to an OfferHandler under the module name "offer": each static
 * method receives the handler and the script's string argument and forwards to one handler call.
 * The getters return the handler's data as strings, and two methods parse the argument as an int
 * before passing it on.
 */
package com.dordevo.adx.sdk.adboost.module;

import com.dordevo.adx.sdk.base.utils.jsbridge.JsModule;

import common.core.OfferHandler;

/**
 * JsBridge对外接口类
 */
public class OfferModule implements JsModule {

    @Override
    public String getModuleName() {
        return "offer";
    }


    public static String getOfferDatas(OfferHandler offerHandler, String args) {
        return offerHandler.getData().toString();
    }

    public static void gotoMarket(OfferHandler offerHandler, String args) {
        // An empty or non-numeric args makes Integer.parseInt throw NumberFormatException, which
        // is not caught in this method.
        offerHandler.openMarket(Integer.parseInt(args));
    }

    public static void exit(OfferHandler offerHandler, String args) {
        offerHandler.exit();
    }

    public static void gotoTaskDetial(OfferHandler offerHandler, String args) {
        // Same parsing rule as gotoMarket: "12" passes 12, anything non-numeric throws.
        offerHandler.openTaskDetail(Integer.parseInt(args));
    }

    public static String getTaskDetailData(OfferHandler offerHandler, String args) {
        return offerHandler.getTaskDetail().toString();
    }

    public static void gotoFollow(OfferHandler offerHandler, String args) {
        offerHandler.follow();
    }

    public static void gotoOffer(OfferHandler offerHandler, String args) {
        offerHandler.offer();
    }

}
