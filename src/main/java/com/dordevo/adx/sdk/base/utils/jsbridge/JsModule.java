package com.dordevo.adx.sdk.base.utils.jsbridge;

/**
 * JsBridge模块, 其 public static (Activity, String) 方法供js调用
 */
public interface JsModule {

    String getModuleName();
}
