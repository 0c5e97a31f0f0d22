/*
 * Parses the stat config JSON into an app token and a map from event name to Adjust token, both
 * kept in static fields. load must run before lookups: until then the map is null, getAdjustToken
 * returns null and hasEvent returns false.
 */
package com.cytenia.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Adjust事件配置映射类
 * 从配置中解析事件名到Adjust token的映射关系
 */
public class AdjustEventConfig {

    private static Map<String, String> eventTokens;
    private static String adjustAppToken;

    /**
     * 获取Adjust AppToken
     */
    public static String getAppToken() {
        return adjustAppToken;
    }

    /**
     * 获取事件对应的Adjust token
     * @param eventName 事件名称
     * @return Adjust token，不存在返回null
     */
    public static String getAdjustToken(String eventName) {
        return eventTokens != null ? eventTokens.get(eventName) : null;
    }

    /**
     * 加载并解析配置
     */
    public static void load() {
        // The map is replaced on every load, so old entries vanish, but adjustAppToken keeps its
        // previous value when the JSON is empty.
        eventTokens = new HashMap<>();
        String json = ConfigLoader.getStatConfig();
        if (!TextUtils.isEmpty(json)) {
            parseConfig(json);
        }
    }

    /**
     * 判断事件是否配置了Adjust token
     */
    public static boolean hasEvent(String eventName) {
        return eventTokens != null && eventTokens.containsKey(eventName);
    }

    private static void parseConfig(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        adjustAppToken = jsonObject.getString("adjustAppToken");
        JSONArray events = jsonObject.getJSONArray("events");
        if (events != null && events.size() > 0) {
            for (int i = 0; i < events.size(); i++) {
                JSONObject eventObject = events.getJSONObject(i);
                // A repeated eventName overwrites the earlier token; for an entry with eventName a
                // and adjustToken t, getAdjustToken(a) returns t.
                eventTokens.put(eventObject.getString("eventName"), eventObject.getString("adjustToken"));
            }
        }
    }
}
