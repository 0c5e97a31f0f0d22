/*
 * Chooses an ad plugin implementation class by platform and creates it by reflection through its
 * no-argument constructor, so the plugin only needs to be on the classpath. Lookup or construction
 * failures are swallowed and produce a null result instead of an exception.
 */
package com.cytenia.ads.plugins;

import android.text.TextUtils;

import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.common.utils.LogUtils;

import java.io.Closeable;
import java.io.IOException;

public class PluginsManager {
    private static final String TAG = PluginsManager.class.getName();

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取广告平台
     *
     * @param adPlat 广告平台名称
     * @return IAdPlugin
     */
    public static IAdPlugin findAdPlugin(AdPlatform adPlat) {
        final String cls;
        // Only ADMOB selects the AdMob adapter; any other value, null included, falls through to
        // the MAX adapter.
        if (adPlat == AdPlatform.ADMOB) {
            LogUtils.d(TAG, "start find admob plugin");
            cls = "com.cytenia.adapter.admob.AdMobAd";
        } else {
            LogUtils.d(TAG, "start find max plugin");
            cls = "com.cytenia.adapter.max.MaxAd";
        }
        // Null when the class is absent or cannot be built; a class that is not an IAdPlugin would
        // throw ClassCastException here.
        return (IAdPlugin) getApiImplObject(cls);
    }

    private static Object getApiImplObject(String cls) {
        return !TextUtils.isEmpty(cls) ? getObject(cls) : null;
    }

    private static Object getObject(String className) {
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            cls = null;
        }
        try {
            return cls == null ? null : cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tries the given loader first and falls back to Class.forName when the loader is null or
     * cannot find the class.
     */
    private static Object getObject(String className, ClassLoader classLoader) {
        Class<?> cls = null;
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        if (classLoader != null) {
            try {
                cls = classLoader.loadClass(className);
            } catch (ClassNotFoundException e) {
            }
        }
        try {
            Class<?> requiredClass = cls == null ? Class.forName(className) : cls;
            return requiredClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
