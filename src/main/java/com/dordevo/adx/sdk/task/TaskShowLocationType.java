/*
 * String keys for the places where tasks are shown and counted. TaskAgent passes the banner,
 * native and interstitial keys to hasLocationData.
 */
package com.dordevo.adx.sdk.task;

//统计数据显示位置
public class TaskShowLocationType {

    public static final String SDK_BANNER = "sdk_banner";

    public static final String SDK_INTERSTITIAL = "sdk_inter";

    public static final String POP_WINDOW = "popwindow";

    public static final String SDK_NATIVE = "sdk_native";

    public static final String SDK_ICON = "sdk_icon";

    public static final String SDK_EXIST = "sdk_exit";
}
