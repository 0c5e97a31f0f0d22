/*
 * Produces a UUID string for the device. It makes a name-based UUID from the UTF-8 bytes of the
 * Google advertising id that AdjustTracker holds, or failing that from its adid, or else a random
 * one. The two name-based cases return the same string for the same id on every call. The random
 * case and any exception give a new value each time.
 */
package com.cytenia.base.common.utils;

import android.text.TextUtils;

import com.cytenia.base.AdjustTracker;

import java.util.UUID;

/**
 * uuid生成工具类,优先以googleAdid生成uuid,其次以adjust提供的adid生成,都没有时随机生成
 */
public class UUIDUtils {
    private static final String TAG = UUIDUtils.class.getName();

    public static String getUUID() {
        UUID uuid = null;
        try {

            String googleAdid = AdjustTracker.getInstance().getGoogleAdId();
            if (!TextUtils.isEmpty(googleAdid)) {
                LogUtils.d(TAG, "uuid is googleAdid");
                uuid = UUID.nameUUIDFromBytes(googleAdid.getBytes("UTF-8"));
            } else {
                String adid = AdjustTracker.getInstance().getAdid();
                if (!TextUtils.isEmpty(adid)) {
                    LogUtils.d(TAG, "uuid is adjustAdid");
                    uuid = UUID.nameUUIDFromBytes(adid.getBytes("UTF-8"));
                } else {
                    LogUtils.d(TAG, "uuid is random");
                    uuid = UUID.randomUUID();
                }
            }

        } catch (Exception e) {
            LogUtils.d(TAG, "Exception uuid is random");
            uuid = UUID.randomUUID();
        }
        return uuid.toString();
    }
}
