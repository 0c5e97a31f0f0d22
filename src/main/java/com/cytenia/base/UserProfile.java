/*
 * Holds one user-state record and turns it into ContentValues, the key-value form that Android
 * database inserts take. Fields start with defaults: empty strings, "0" for userSource, and zero
 * for the numbers. They are set one by one, and only some have getters. toContentValues maps each
 * field to a column key and fills in a missing timestamp with the current time.
 */
package com.cytenia.base;

import android.content.ContentValues;

public class UserProfile {

    private String userId = "";

    private long userCreateTime;

    /**
     * Defaults to "0" rather than empty, unlike the other string fields.
     */
    private String userSource = "0";

    private String userTag = "";

    private int userLv;

    private String userStage = "";

    private String maxRound = "";

    private int vip;

    private int totalRechargeCount;

    private double adsLtv;

    private int totalRewardAdCount;

    private long appVersionCode;

    private String appVersionName = "";

    private int loginDayCount;

    private int levelCount;

    /**
     * Not included in toContentValues; it is only carried through setId and getId.
     */
    private int id;

    /**
     * Zero means unset; toContentValues replaces it with the current time in milliseconds.
     */
    private long timestamp;

    public long getAppVersionCode() {
        return appVersionCode;
    }

    public void setAdsLtv(double adsLtv) {
        this.adsLtv = adsLtv;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAppVersionCode(long appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public int getId() {
        return id;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public void setLoginDayCount(int loginDayCount) {
        this.loginDayCount = loginDayCount;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public void setMaxRound(String maxRound) {
        this.maxRound = maxRound;
    }

    public int getLoginDayCount() {
        return loginDayCount;
    }

    public void setTotalRechargeCount(int totalRechargeCount) {
        this.totalRechargeCount = totalRechargeCount;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTotalRewardAdCount(int totalRewardAdCount) {
        this.totalRewardAdCount = totalRewardAdCount;
    }

    public void setUserStage(String userStage) {
        this.userStage = userStage;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserLv(int userLv) {
        this.userLv = userLv;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public int getUserLv() {
        return userLv;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Writes fifteen fields plus timestamp and leaves id out. Several column keys differ from the
     * field names: maxRound goes to "user_max_round", vip to "user_vip" and totalRewardAdCount to
     * "total_show_reward_ad_count".
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("user_create_time", userCreateTime);
        cv.put("user_source", userSource);
        cv.put("user_tag", userTag);
        cv.put("user_lv", userLv);
        cv.put("user_stage", userStage);
        cv.put("user_max_round", maxRound);
        cv.put("user_vip", vip);
        cv.put("total_recharge_count", totalRechargeCount);
        cv.put("adsLTV", adsLtv);
        cv.put("total_show_reward_ad_count", totalRewardAdCount);
        cv.put("app_version_code", appVersionCode);
        cv.put("app_version_name", appVersionName);
        cv.put("login_dayCount", loginDayCount);
        cv.put("level_count", levelCount);
        // The filled-in time is stored back in the field, so later calls reuse the first call's
        // timestamp instead of taking a new one.
        if (timestamp == 0L) {
            timestamp = System.currentTimeMillis();
        }
        cv.put("timestamp", timestamp);
        return cv;
    }
}
