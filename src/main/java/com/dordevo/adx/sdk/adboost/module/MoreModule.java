/*
 * Exposes the "more" page actions to a JsBridge: static methods take a MoreHandler plus the
 * script's string argument, forward to the handler, and return its data as text.
 */
package com.dordevo.adx.sdk.adboost.module;

import com.dordevo.adx.sdk.base.utils.jsbridge.JsModule;

import common.core.MoreHandler;

/**
 * JsBridge对外接口类
 */
public class MoreModule implements JsModule {

    @Override
    public String getModuleName() {
        return "more";
    }


    public static String getMoreDatas(MoreHandler moreHandler, String args) {
        String data = moreHandler.getData().toString();
        return data;
    }

    public static void gotoMarket(MoreHandler moreHandler, String args) {
        // args must be a decimal integer string: "3" passes 3, while "" or "abc" makes
        // Integer.parseInt throw NumberFormatException out of this method.
        moreHandler.openMarket(Integer.parseInt(args));
    }

    public static void exit(MoreHandler moreHandler, String args) {
        moreHandler.exit();
    }

}
