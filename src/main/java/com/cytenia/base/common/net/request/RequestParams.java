/*
 * Holds a request's parameter map and renders it either as query parameters on a URL or as a JSON
 * request body.
 */
package com.cytenia.base.common.net.request;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestParams {

    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    /**
     * The caller's map is stored as is, so changes made to it later show up in requests built
     * afterwards.
     */
    private final Map<String, Object> params;

    public RequestParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * 参数作为GET请求的query
     *
     * @param url 请求地址
     * @return 带参数的地址
     */
    public HttpUrl toQuery(String url) {
        // OkHttp's HttpUrl.get throws IllegalArgumentException when the URL is not a valid http or
        // https URL.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are left out of the query; other values become text through
            // String.valueOf, so 3 becomes "3".
            if (entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    /**
     * 参数作为POST请求的json body
     *
     * @return body
     */
    public RequestBody toBody() {
        return RequestBody.create(JSON_TYPE, JSON.toJSONString(params));
    }
}
