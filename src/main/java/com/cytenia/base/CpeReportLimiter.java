/*
 * Decides whether an analytics event may be reported for users from listed sources, using limits
 * taken from remote config. loadEventConfig parses a JSON string into per-event limits and a
 * comma-separated list of source names. canReport checks the user source against that list and,
 * for a configured event, tests a score built from LtvTracker's rv and core pay counts, the
 * account age in days, or both. Before any config loads, or when the source or event is not
 * covered, canReport allows the event; a blocked event is logged as cpe_limit_report.
 */
package com.cytenia.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CpeReportLimiter {

    /**
     * Filled from the config's networks field; stays null until a non-empty value is parsed, and a
     * later config without that field keeps the old list.
     */
    private List<String> networks;
    private static final String LOG_TAG = CpeReportLimiter.class.getName();

    //限制事件列表
    private List<LimitEventItem> eventConfigs;

    /**
     * Whole days between two millisecond times, truncated toward zero: 36 hours gives 1.5 and
     * returns 1; a negative gap gives a negative count.
     */
    private int daysBetween(long smdate, long bdate) {
        double days = (bdate - smdate) / (1000 * 60 * 60 * 24D);
        LogUtils.d(LOG_TAG, "time diff = " + days);
        return (int) days;
    }

    private static CpeReportLimiter instance;
    private static final Object lock = new Object();

    private CpeReportLimiter() {

    }

    /**
     * Double-checked creation under lock, so concurrent first calls build only one instance.
     */
    public static CpeReportLimiter getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CpeReportLimiter();
                }
            }
        }
        return instance;
    }


    /**
     * Case-insensitive but otherwise exact: names are split on commas without trimming, so a space
     * after a comma becomes part of the name.
     */
    private boolean isCpeNetwork(String network) {
        //判断渠道是否cps渠道
        for (String s : networks) {
            if (s.equalsIgnoreCase(network)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断上报事件
     */
    public boolean canReport(String eventName) {

        String network = ZeusOSSDK.getInstance().getUserSource();

        LogUtils.d(LOG_TAG, "[canReport] network = " + network);

        // With no source or no loaded networks list, nothing is limited.
        if (TextUtils.isEmpty(network) || networks == null || networks.size() <= 0) {
            LogUtils.d(LOG_TAG, "[canReport] no config or no source ");
            return true;
        }

        //非cpe 渠道或推量渠道，不做处理
        if (!isCpeNetwork(network)) {
            LogUtils.d(LOG_TAG, "[canReport]  not cpe ");
            return true;
        }

        if (eventConfigs == null || eventConfigs.size() <= 0) {
            LogUtils.d(LOG_TAG, "[canReport] no event config ");
            return true;
        }

        LimitEventItem item = null;

        // Scans the whole list without breaking, so if an event name appears twice the last entry
        // is used.
        for (LimitEventItem limitEventItem : eventConfigs) {
            if (limitEventItem.getEventName().equals(eventName)) {
                item = limitEventItem;
            }
        }

        if (item == null) {
            LogUtils.d(LOG_TAG, "[canReport] no event config " + eventName);
            //没有配置，可以上报
            return true;
        }

        int rvCount = LtvTracker.getRvCount();

        int payCount = LtvTracker.getCorePayCount();

        // Each core payment counts as 10 rvs: 3 rvs and 2 payments give 3 + 20 = 23.
        int score = rvCount + payCount * 10;

        LogUtils.d(LOG_TAG, "[canReport] rvCount = " + rvCount + "; payCount = " + payCount);

        // A failed check only logs; control passes the other type checks and reaches the final
        // false.
        if (item.getLimitType() == LimitType.TYPE_SCORE) {
            //判断是否达到分数
            if (score >= item.getScoreLimit()) {
                LogUtils.d(LOG_TAG, "[canReport] score fulfil requirements ");
                return true;
            } else {
                LogUtils.d(LOG_TAG, "can not replort event: score limit ");

                Bundle bundle = new Bundle();
                // Stores the user's current score under this key, not the configured threshold.
                bundle.putInt("score_limit", score);
                bundle.putString("event_name", eventName);
                bundle.putInt("limit_type", item.getLimitType().value);

                AnalyticsManager.getInstance().logEvent("cpe_limit_report", bundle);
            }
        }

        UserProfile profile = AnalyticsManager.getInstance().getUserRecord();

        // Day-based checks need the user profile; with no profile they are skipped and the method
        // returns false.
        if (item.getLimitType() == LimitType.TYPE_TIME && profile != null) {
            //判断是否达到天数
            int days = daysBetween(profile.getUserCreateTime(), profile.getTimestamp());
            if (days >= item.getDayLimit()) {
                LogUtils.d(LOG_TAG, "[canReport] days fulfil requirements ");
                return true;
            } else {
                LogUtils.d(LOG_TAG, "can not replort event: time limit ");

                Bundle bundle = new Bundle();
                bundle.putInt("day_limit", days);
                bundle.putString("event_name", eventName);
                bundle.putInt("limit_type", item.getLimitType().value);

                AnalyticsManager.getInstance().logEvent("cpe_limit_report", bundle);
            }
        }

        if (item.getLimitType() == LimitType.TYPE_ALL && profile != null) {

            int days = daysBetween(profile.getUserCreateTime(), profile.getTimestamp());
            //判断分数和天数是否达到
            if (score >= item.getScoreLimit() && days >= item.getDayLimit()) {
                LogUtils.d(LOG_TAG, "[canReport] score and days fulfil requirements ");
                return true;
            } else {
                LogUtils.d(LOG_TAG, "can not replort event: time and score limit ");

                Bundle bundle = new Bundle();
                bundle.putInt("day_limit", days);
                bundle.putInt("score_limit", score);
                bundle.putString("event_name", eventName);
                bundle.putInt("limit_type", item.getLimitType().value);

                AnalyticsManager.getInstance().logEvent("cpe_limit_report", bundle);
            }
        }
        // Reached when a limit is not met, or when the item matches none of the three checks, such
        // as a day-based type with no profile.
        return false;
    }

    public void loadEventConfig() {
        String config = RemoteConfigManager.getInstance().getStringConfig("cpe_event_config");
        LogUtils.d(LOG_TAG, "get cpe event config success : " + config);

        //networks 渠道包含
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = JSON.parseObject(config);
                if (jsonObject != null) {
                    // The event list is replaced on each parse, so events dropped from the config
                    // are no longer limited.
                    eventConfigs = new ArrayList<>();
                    JSONArray eventsArrays = jsonObject.getJSONArray("events");
                    // A config with no events array throws here and is caught below, leaving the
                    // new empty list in place and networks unchanged.
                    for (int i = 0; i < eventsArrays.size(); i++) {
                        JSONObject item = eventsArrays.getJSONObject(i);

                        LimitEventItem limitEventItem = new LimitEventItem();
                        limitEventItem.setEventName(item.getString("event_name"));
                        // getIntValue yields 0 for a missing field, so an absent limit is met by
                        // any score or age of zero or more.
                        limitEventItem.setDayLimit(item.getIntValue("day_limit"));
                        limitEventItem.setScoreLimit(item.getIntValue("score_limit"));
                        limitEventItem.setLimitType(LimitType.fromValue(item.getIntValue("limit_type")));

                        eventConfigs.add(limitEventItem);
                    }

                    String mNetworks = jsonObject.getString("networks");

                    if (!TextUtils.isEmpty(mNetworks)) {
                        networks = Arrays.asList(mNetworks.split(","));
                    }


                }
            } catch (JSONException e) {
                LogUtils.e(LOG_TAG, "parse cpe event config json error!");
            } catch (Exception e) {
                LogUtils.e(LOG_TAG, "parse cpe event config error!");
            }
        }
    }
}
