/*
 * Turns OkHttp results into RequestCallback calls, always posted through
 * ZeusOSSDK.runOnMainThread. A transport failure becomes code 10001. Otherwise the body is read on
 * the OkHttp thread and parsed as a JSON envelope where a code of 1 means success and the data
 * field is passed on as a string. Empty bodies give 10004, unparseable ones 10002, and any other
 * envelope code is passed through with its msg.
 */
package com.cytenia.base;

import android.text.TextUtils;

import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.base.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class JsonResponseHandler implements Callback {

    protected final String setCookieHeader = "Set-Cookie";
    private static final String LOG_TAG = "com.cytenia.base.h";

    private RequestCallback callback;

    public JsonResponseHandler(RequestCallback callback) {
        this.callback = callback;
    }

    private void parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            callback.onFailure(10004, "empty response");
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // optInt gives 0 when code is missing or not numeric, so such bodies fail with
                // code 0.
                int code = json.optInt("code");
                String msg = json.optString("msg");
                if (code == 1) {
                    // optString passes data on as text: a nested object or array reaches onSuccess
                    // as its JSON string, and a missing field as an empty string.
                    String data = json.optString("data");
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(code, msg);
                }
            } catch (Exception e) {
                callback.onFailure(10002, "json error");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                e.printStackTrace();
                LogUtils.e(LOG_TAG, "okhttp ioexception:" + e.getMessage());
                callback.onFailure(10001, "network error");
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        LogUtils.d(LOG_TAG, "okhttp onResponse = " + response.toString());
        // string() reads the whole body here, off the main thread; the HTTP status is not checked,
        // so any body is parsed the same way.
        final String body = response.body().string();
        LogUtils.d(LOG_TAG, "okhttp onResponse = " + body);
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                parseResponse(body);
            }
        });

    }
}
