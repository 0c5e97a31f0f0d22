/*
 * Reads this app's package info to get the version name, the version code and a hash of its
 * signing certificate, and opens the app's store page. A missing package is logged and becomes an
 * empty string or zero instead of an exception.
 */
package com.cytenia.base.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import java.security.MessageDigest;

public class AppUtils {

    private static final String TAG = AppUtils.class.getName();

    /**
     * Returns null only when the package manager cannot find the app's own package.
     */
    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "[getPackageInfo] " + e.getMessage());
            return null;
        }
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // Empty string when the info or its versionName is missing.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // Zero when the package info is missing.
        return info != null ? info.versionCode : 0;
    }

    /**
     * 签名的SHA摘要(Base64)，即Facebook的key hash
     */
    public static String getKeyHash(Context context) {
        // GET_SIGNATURES is needed so the signatures array is filled; only the first signature is
        // hashed below.
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            // "SHA" is SHA-1 in Java security providers: a 20-byte digest, which Base64 renders as
            // 28 characters.
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(info.signatures[0].toByteArray());
            // NO_WRAP keeps the result on one line, with no trailing newline.
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(TAG, "[getKeyHash] " + e.getMessage());
            return "";
        }
    }

    /**
     * 打开应用在Google Play的详情页，没有Google Play时用浏览器打开
     */
    public static void launchGooglePlayMarket(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Limiting the intent to the Play Store package makes startActivity throw when that app is
        // absent, which leads to the web fallback.
        intent.setPackage("com.android.vending");
        // NEW_TASK allows starting an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This fallback is not wrapped in a try, so without any browser the
            // ActivityNotFoundException reaches the caller.
            context.startActivity(webIntent);
        }
    }
}
