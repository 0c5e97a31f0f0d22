/*
 * Builds an in-memory map of three JSON config sections from two sources and serves them through
 * static getters. loadConfig first reads the bundled asset JSON, which supplies appKey and all
 * three sections. It then applies the JSON cached from an earlier run. The cached iaaConfig and
 * statConfig replace the asset ones, while iapConfig is only ever taken from the asset. Each
 * non-empty JSON parsed is written back to the cache, so the cache ends up holding the cached JSON
 * if there was one, else the asset JSON. The getters return null until loadConfig has filled their
 * key.
 */
package com.cytenia.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.IoUtils;
import com.cytenia.base.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ConfigLoader {

    private static final String TAG = ConfigLoader.class.getName();

    private static String appKey;

    /**
     * Keys are "iapConfig", "iaaConfig" and "statConfig", and each value is that section's JSON
     * text.
     */
    private static Map<String, String> configMap = new HashMap<>();

    public static void loadConfig(Context context) {
        if (context == null) {
            return;
        }

        String cachedConfig = ZeusCache.getInstance().getString("cytenia_config");
        String zosConfig = readAssetFile(context, "googleplay_params.json");
        parseAppKey(zosConfig);
        // The asset pass must run first so the cached pass can override its iaaConfig and
        // statConfig. It is also the only pass allowed to set iapConfig.
        parseConfig(zosConfig, true);

        parseConfig(cachedConfig, false);
    }

    /**
     * initLive gates only iapConfig; the other two sections are taken from any JSON given. A
     * section missing from the JSON leaves any earlier value in the map untouched.
     */
    private static void parseConfig(String json, boolean initLive) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObj = JSON.parseObject(json);
            if (jsonObj != null) {
                JSONObject iapConfig = jsonObj.getJSONObject("iapConfig");
                JSONObject iaaConfig = jsonObj.getJSONObject("iaaConfig");
                JSONObject statConfig = jsonObj.getJSONObject("statConfig");

                if (iapConfig != null && initLive) {
                    configMap.put("iapConfig", iapConfig.toString());
                }

                if (iaaConfig != null) {
                    configMap.put("iaaConfig", iaaConfig.toString());
                }

                if (statConfig != null) {
                    configMap.put("statConfig", statConfig.toString());
                }
            }
            // Runs whenever json is non-empty, even when parseObject returned null.
            ZeusCache.getInstance().saveString("cytenia_config", json);
        }
    }

    private static void parseAppKey(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObj = JSON.parseObject(json);
            // appKey keeps its old value when the asset is missing or empty. A JSON that has no
            // appKey field sets it to null.
            appKey = jsonObj.getString("appKey");
        }
    }

    private static String readAssetFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        InputStream it = null;
        ByteArrayOutputStream os = null;
        String content = "";
        try {
            it = context.getAssets().open(fileName);
            os = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int i;
            // Copies the asset in chunks of up to 1024 bytes until read returns -1 at end of
            // stream.
            while ((i = it.read(buffer)) != -1) {
                os.write(buffer, 0, i);
            }
            os.flush();
            content = new String(os.toByteArray(), "UTF-8");
        } catch (Exception e) {
            LogUtils.w(TAG, "[file not found] " + fileName);
            content = null;
        } finally {
            // Closing in finally releases both streams on the success path and the failure path
            // alike.
            IoUtils.close(os);
            IoUtils.close(it);
        }
        return content;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getIapConfig() {
        return configMap.get("iapConfig");
    }

    public static String getIaaConfig() {
        return configMap.get("iaaConfig");
    }

    public static String getStatConfig() {
        return configMap.get("statConfig");
    }
}
