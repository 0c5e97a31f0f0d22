/*
 * Bridges Java to the Unity side: it sends a string to a fixed GameObject method and builds a
 * device identifier by hashing the Android ID with MD5 into uppercase hex.
 */
package com.melnotro.sg_sdklibary;

import android.content.Context;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UnityHelper {
    public static void callUnityMethod(Object sender) {
        // String concatenation turns the sender into text, so null arrives as "null".
        UnityPlayer.UnitySendMessage("SG_SDKManager", "JavaCall", "" + sender);
    }

    public static String getAndroidIdFromSetting(Context context) {
        return md5( Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID) ).toUpperCase();
    }

    /**
     * Each byte is masked with 0xFF to an unsigned value and left-padded to two hex digits: byte
     * -1 gives ff and byte 10 gives 0a, giving 32 characters. If MD5 is unavailable, the method
     * returns an empty string.
     */
    private static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String hex = Integer.toHexString(0xFF & messageDigest[i]);
                while (hex.length() < 2){
                    hex = "0" + hex;
                }

                hexString.append(hex);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {}

        return "";
    }

}
