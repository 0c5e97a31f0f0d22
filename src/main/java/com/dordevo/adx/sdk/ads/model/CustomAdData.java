/*
 * Public fields only, with no logic; each stays null until it is assigned.
 */
package com.dordevo.adx.sdk.ads.model;

/**
 * 自定义展示的广告数据
 */
public class CustomAdData {

    public String name;
    public String title;
    public String iconUrl;
    public String pkgname;
}
