// Stand-in for Google Play services' Base64Utils (not reachable here); hands on to java.util.Base64.
package com.google.android.gms.common.util;

import java.util.Base64;

public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String encodedData) {
        return encodedData == null ? null : Base64.getMimeDecoder().decode(encodedData);
    }
}
