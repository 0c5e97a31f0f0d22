/*
 * Routes messages to Android Log under one tag, at the level chosen by DebugType. It drops all of
 * them while the static DebugEnable flag is false; the flag starts true.
 */
package com.melnotro.sg_sdklibary;

import android.util.Log;

public final class SG_Util {
    static final String TAG = "SG_SDKAgent";

    public static Boolean DebugEnable = true;

    public enum DebugType {
        Debug,
        Warm,
        Error,
    }
    public  static void Debug(DebugType type, String msg){
        if(!DebugEnable)
            return;
        switch (type) {
            case Debug:
                Log.d(TAG, msg);
                break;
            case Warm:
                Log.w(TAG,  msg);
                break;
            case Error:
                Log.e(TAG, msg);
                break;
            default:
                Log.w(TAG,  "Unknown DebugType:"+type+"  msg: " + msg);
                break;
        }
    }

}
