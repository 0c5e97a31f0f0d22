/*
 * Keeps one shared OkHttpClient, built once when the class loads, and sends requests through it
 * asynchronously. Each response goes to a JsonResponseHandler, which calls back the caller's
 * RequestCallback.
 */
package com.cytenia.base;

import com.cytenia.base.common.net.RequestCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequester {

    private static OkHttpClient client;

    static {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 添加UA，单词大小写敏感
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader("User-Agent", "ZeusOSSDK")
                        .build();
                return chain.proceed(request);
            }
        });

        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        builder.writeTimeout(30L, TimeUnit.SECONDS);
        builder.followRedirects(true);
        // TLS uses the platform's default trust store through SslUtils.
        builder.sslSocketFactory(SslUtils.createSslSocketFactory(), SslUtils.createTrustManager());

        client = builder.build();
    }

    /**
     * Returns at once; the Call lets the caller cancel, and the result arrives through the
     * callback.
     */
    public static Call send(Request request, RequestCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(new JsonResponseHandler(callback));
        return call;
    }
}
