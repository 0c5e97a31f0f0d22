/*
 * Exposes detail-page actions to a JsBridge under the module name "offer": each static method
 * takes a DetailHandler and the script's string argument, ignores that argument, and forwards to
 * one handler call.
 */
package com.dordevo.adx.sdk.adboost.module;

import com.dordevo.adx.sdk.base.utils.jsbridge.JsModule;

import common.core.DetailHandler;

/**
 * JsBridge对外接口类
 */
public class DetailModule implements JsModule {

    @Override
    public String getModuleName() {
        return "offer";
    }


    public static void exit(DetailHandler detailHandler, String args) {
        detailHandler.exit();
    }

    public static String getTaskDetailData(DetailHandler detailHandler, String args) {
        // The bridge gets the string form of whatever getData returns; a null result would throw
        // NullPointerException here.
        return detailHandler.getData().toString();
    }

    public static void gotoFollow(DetailHandler detailHandler, String args) {
        detailHandler.follow();
    }

    public static void gotoOffer(DetailHandler detailHandler, String args) {
        detailHandler.exit();
    }
}
