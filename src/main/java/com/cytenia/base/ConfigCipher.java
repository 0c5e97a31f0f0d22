/*
 * Turns a string into an obscured form and back, with decode undoing encode. Both directions share
 * one private XOR pass, and that pass is its own inverse, because XOR with the same key byte and
 * index byte twice cancels out. If a UTF-8 conversion fails, either method logs the error and
 * returns an empty string.
 */
package com.cytenia.base;

import com.google.android.gms.common.util.Base64Utils;
import com.cytenia.base.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;

// Base64 encodes, XORs with the key and the byte index, then Base64 encodes again.
public class ConfigCipher {

    private static final String TAG = ConfigCipher.class.getName();

    private static final byte[] KEY = "XOR_KEY_PLACEHOLDER".getBytes();

    public static String encode(String str) {
        String result = "";

        try {
            // The inner Base64 text is ASCII, so the XOR pass sees exactly one byte per character.
            byte[] b64 = Base64Utils.encode(str.getBytes("UTF-8")).getBytes("UTF-8");
            byte[] result1 = xorBytes(b64);
            return Base64Utils.encode(result1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.w(TAG, e.getMessage());
        }

        return result;
    }

    public static String decode(String str) {
        String ret = "";

        try {
            byte[] b64 = Base64Utils.decode(str);
            byte[] result = xorBytes(b64);
            // This step only recovers the original text when the XOR output is the inner Base64
            // produced by encode with the same KEY.
            byte[] b64dec = Base64Utils.decode(new String(result, "UTF-8"));
            return new String(b64dec, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtils.w(TAG, e.getMessage());
        }

        return ret;
    }

    private static byte[] xorBytes(byte[] ret) {
        if (ret == null || ret.length == 0) {
            return ret;
        }

        byte[] result = new byte[ret.length];
        for (int i = 0; i < ret.length; i++) {
            byte b = ret[i];
            // The key repeats every KEY.length bytes, and the index byte wraps every 256. Example:
            // at i = 257 the byte is XORed with KEY[257 % KEY.length] and with 1.
            result[i] = (byte) (b ^ KEY[i % (KEY.length)] ^ (i & 0xff));
        }

        return result;
    }
}
