/*
 * Wraps android.util.Log and asks ZeusOSSDK for debug mode on every call, so a change to debug
 * mode takes effect at once. String.valueOf turns a null message into "null", because Log throws
 * on a null message.
 */
package com.cytenia.base.common.utils;

import android.util.Log;

import com.cytenia.base.ZeusOSSDK;

/**
 * 日志工具类，debug模式下输出d/i日志，w/e日志始终输出
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (ZeusOSSDK.getInstance().isDebugMode()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (ZeusOSSDK.getInstance().isDebugMode()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
