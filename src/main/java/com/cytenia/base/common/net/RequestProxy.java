/*
 * Builds GET and POST requests against a server base URL read from the cached config and passes
 * them to HttpRequester with the caller's callback. A GET carries the params in its query string;
 * a POST sends them as a JSON body. The config is parsed again on every request.
 */
package com.cytenia.base.common.net;

import com.alibaba.fastjson.JSON;
import com.cytenia.base.HttpRequester;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.net.request.RequestParams;
import com.cytenia.base.common.utils.LogUtils;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class RequestProxy {

    private static final String TAG = RequestProxy.class.getName();

    /**
     * 服务器地址: googleplay_params.json 的 serverUrl, 取自 ConfigLoader 缓存的配置
     */
    private static String getServerUrl() {
        // Needs the config to be cached before any request is sent.
        return JSON.parseObject(ZeusCache.getInstance().getString("cytenia_config")).getString("serverUrl");
    }

    public static void sendGetRequest(String path, RequestParams params, RequestCallback callback) {
        // The path is appended exactly as given, with no slash added between the base and the
        // path.
        HttpUrl url = params.toQuery(getServerUrl() + path);
        LogUtils.d(TAG, "[sendGetRequest] " + url);
        HttpRequester.send(new Request.Builder().url(url).get().build(), callback);
    }

    public static void sendPostRequest(String path, RequestParams params, RequestCallback callback) {
        String url = getServerUrl() + path;
        LogUtils.d(TAG, "[sendPostRequest] " + url);
        HttpRequester.send(new Request.Builder().url(url).post(params.toBody()).build(), callback);
    }
}
