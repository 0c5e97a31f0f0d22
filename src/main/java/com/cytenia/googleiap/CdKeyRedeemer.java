/*
 * Checks a redeem code's format and the network state locally, then sends the app key, code and
 * extra through IapRequests. A local rejection reports straight to the callback and skips the
 * request.
 */
package com.cytenia.googleiap;

import android.text.TextUtils;

import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.net.RequestCallback;
import com.cytenia.base.common.net.request.RequestParams;
import com.cytenia.base.common.utils.LogUtils;
import com.cytenia.base.common.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class CdKeyRedeemer {
    private static final String TAG = CdKeyRedeemer.class.getName();

    private static Map<String, Object> buildRequestParams(String cdKey, String extra) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("appKey", ZeusOSSDK.getInstance().getAppkey());
        dataMap.put("code", cdKey);
        dataMap.put("extra", extra);
        return dataMap;
    }

    public static void redeemCdKey(String cdKey, String extra, RequestCallback callback) {
        LogUtils.d(TAG, "[use cd key] " + cdKey);
        // Accepts only codes of exactly 5 characters or of 12 and more: a 5-character code passes,
        // while an 8-character, null or empty code fails with 20001.
        if (TextUtils.isEmpty(cdKey) || !(cdKey.length() == 5 || cdKey.length() >= 12)) {
            LogUtils.e(TAG, "[use cd key failed] cd key format error");
            if (callback != null) {
                callback.onFailure(20001, "[use cd key failed] cd key format error");
            }
            return;
        }

        // Both network checks must pass; if either fails, a non-null callback gets -1 and no
        // request is sent.
        if (!NetworkUtils.isNetworkAvailable(ZeusOSSDK.getInstance().getContext()) || !NetworkUtils.isNetworkConnected(ZeusOSSDK.getInstance().getContext())) {
            if (callback != null) {
                callback.onFailure(-1, "network unavailable");
            }
            return;
        }

        IapRequests.redeemCdKey(new RequestParams(buildRequestParams(cdKey, extra)), callback);
    }
}
