/*
 * Acts as a static entry point that starts the statistics modules once and turns app, ad, task and
 * custom events into string maps for the event pipeline. Each event method normalizes or validates
 * its arguments and checks a per-category switch in logIsClosed. It then hands a LogEventTask to
 * one shared single-thread scheduled executor, which runs tasks in the order they were submitted.
 * Ad and self events are also passed to AdjustTracker through a token lookup, before the switch is
 * checked. Lifecycle and purchase calls pass straight through to AnalyticsManager. State is kept
 * in static fields: the executor and two init flags.
 */
package com.dordevo.adx.sdk.data;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dordevo.adx.sdk.data.utils.YiException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import sdk.core.AdjustConfig;
import sdk.core.AdjustTracker;
import sdk.core.AnalyticsManager;
import sdk.core.LogEventTask;
import sdk.core.LogUtil;
import sdk.core.ModuleInitializer;
import sdk.core.PurchaseInfo;
import sdk.core.SdkInitializer;
import sdk.core.StatisticsInitTask;
import sdk.core.SwitchConfig;

/**
 * Description: 内购验证，打印日志
 *
 */
public class DataAgent {

    /**
     * Created lazily by initData or by submitTask, whichever runs first. Because it has only one
     * thread, queued log events run one at a time in submission order.
     */
    private static ScheduledExecutorService eventExecutorService;

    /* 广告事件类型map */
    private final static Map<String, String> ADTYPE = new HashMap<String, String>();

    /* 广告事件上传类型map */
    private final static Map<String, String> ADEVENT = new HashMap<String, String>();

    static {
        // Turns an ad-type name into the code sent as _adtype. Callers send "0" for any name not
        // listed here.
        ADTYPE.put("icon", "1");
        ADTYPE.put("banner", "2");
        ADTYPE.put("interstitial", "3");
        ADTYPE.put("native", "4");
        ADTYPE.put("video", "5");
        ADTYPE.put("offer", "6");
        ADTYPE.put("more", "7");
        ADTYPE.put("push", "8");
        ADTYPE.put("selfnative", "9");
        ADTYPE.put("gift", "10");
        ADTYPE.put("interstitial_video", "100");

        // Turns an event-type name into the code sent as _etype. Unknown names become "0" in the
        // callers.
        ADEVENT.put("show","1");
        ADEVENT.put("click","2");
        ADEVENT.put("install","3");
        ADEVENT.put("close","4");
        ADEVENT.put("init","5");
        ADEVENT.put("load","6");
        ADEVENT.put("fetched","7");
        ADEVENT.put("failed","8");
        ADEVENT.put("close_in","100");
        ADEVENT.put("click_in","101");
    }


    /**
     * Set before any init step runs, so the setters that initData calls see it as true and do not
     * call initData again.
     */
    protected static boolean mHasInitedModule = false;

    /**
     * Guards onCreate, so AnalyticsManager.onCreate runs at most once per process.
     */
    private static boolean mAnalyticsInit = false;


    /**
     * 初始化数据统计模块
     *
     * @param context 上下文
     */
    public static void initData(Context context) {
        if (!mHasInitedModule) {
            // Must come before the calls below, because initUmAnalytics and initFbAnalySwitch call
            // initData whenever this flag is false. Setting it later would make them recurse
            // without end.
            mHasInitedModule = true;

            SdkInitializer.init(context);

            ModuleInitializer.init();

            AnalyticsManager.init();

            // Sets the default channel 1 and turns that switch on. A caller can override either
            // one afterwards by calling the setter again.
            initUmAnalytics(context, 1);
            initFbAnalySwitch(context, true);

            // AnalyticsManager.enabled is read only after AnalyticsManager.init has run, so
            // AdjustConfig starts only when that init leaves it enabled.
            if(AnalyticsManager.enabled) {
                new AdjustConfig(context).start();
            }

            // The executor may already exist if an event was submitted before initData.
            if (eventExecutorService == null) {
                eventExecutorService = Executors.newSingleThreadScheduledExecutor();
            }

            // Runs on its own thread, so initData returns without waiting for the statistics
            // module to finish starting.
            initStatisticsModule();
        }
    }

    /**
     * 设置umeng 渠道ID
     * @param context
     * @param channel
     */
    public static void initUmAnalytics(Context context, int channel) {
        // Calling this setter before initData triggers a full init with this context first, and
        // only then applies the channel.
        if (!mHasInitedModule) {
            initData(context);
        }
        AnalyticsManager.setUmChannel(channel);
    }

    /**
     * 设置facebook 统计开关
     * @param context
     * @param enabled
     */
    public static void initFbAnalySwitch(Context context, boolean enabled) {
        // Same lazy full init as initUmAnalytics. The setting is applied after init, so it
        // replaces the default that initData set.
        if (!mHasInitedModule) {
            initData(context);
        }
        AnalyticsManager.setFbEnabled(enabled);
    }

    /**
     * 设置google analytics 统计开关
     * @param context
     * @param enabled
     */
    public static void initGaAnalySwitch(Context context, boolean enabled) {
        // Unlike the other two setters, initData never calls this one, so this switch keeps
        // whatever AnalyticsManager.init set until this is called.
        if (!mHasInitedModule) {
            initData(context);
        }
        AnalyticsManager.setGaEnabled(enabled);
    }

    /**
     * analytics create
     * @param context
     */
    public static void onCreate(Context context) {
        if (!mAnalyticsInit) {
            mAnalyticsInit = true;
            AnalyticsManager.onCreate(context);
        }
    }

    /**
     * analytics resume
     * @param context
     */
    public static void onResume(Context context) {
        // Unlike onCreate, this is forwarded on every call with no guard. onPause and onExit
        // behave the same way.
        AnalyticsManager.onResume(context);
    }

    /**
     * analytics pause
     * @param context
     */
    public static void onPause(Context context) {
        AnalyticsManager.onPause(context);
    }

    /**
     * analytics exit
     * @param context
     */
    public static void onExit(Context context) {
        AnalyticsManager.onExit(context);
    }

    private static void initStatisticsModule(){
        LogUtil.d("Statistics__Init Module");
        // Uses a raw thread rather than the event executor, so queued events may run before this
        // task has finished.
        Thread t = new Thread(new StatisticsInitTask());
        t.start();
    }

    /**
     * 数据平台自定义事件
     * @param event_key
     * @param map
     */
    public static void trackEvent(@NonNull String event_key, @Nullable ConcurrentHashMap<String, String> map) {
        // YiException is a checked exception; it is rethrown without being declared
        try {

            // The switch is checked before validation. When "game" is closed the call returns
            // quietly, even if the arguments are invalid.
            if(logIsClosed("game")){
                LogUtil.d("Statistics logSwitch game was closed!");
                return;
            }

            // Every YiException thrown below is caught by the outer catch and rethrown through
            // sneakyThrow. A checked exception therefore reaches the caller without a throws
            // clause.
            if (TextUtils.isEmpty(event_key)) {
                throw new YiException("Error! The token can't be empty.");
            }

            // Applies to every event key: a map with 11 or more entries is rejected.
            if(map != null && map.size() > 10){
                throw new YiException("Error! The infos.size can't be greater than 10.");
            }

            // user_level needs exactly one entry, _user_level, holding an integer. For example,
            // {"_user_level":"5"} passes, while "5a" fails the parse below.
            if(event_key.equals("user_level")){
                if (map == null || map.size() != 1 || !map.containsKey("_user_level")) {
                    throw new YiException("Error! The user_level missing params.");
                } else if ( TextUtils.isEmpty(map.get("_user_level"))) {
                    throw new YiException("Error! The user_level has params is empty.");
                }

                try {
                    Integer.parseInt(map.get("_user_level"));
                } catch(NumberFormatException e) {
                    throw new YiException("Error! The level_info has params is format error.");
                }
            }

            // level_info needs exactly _level and _state, both integers, with _state from 0 to 3.
            // For example, _state "3" passes and "4" throws.
            if(event_key.equals("level_info")){
                if (map == null || map.size() != 2 || !map.containsKey("_level") || !map.containsKey("_state")) {
                    throw new YiException("Error! The level_info missing params.");
                } else if ( TextUtils.isEmpty(map.get("_level")) || TextUtils.isEmpty(map.get("_state"))) {
                    throw new YiException("Error! The level_info has params is empty.");
                }

                try {
                    Integer.parseInt(map.get("_level"));
                    if(map.containsKey("_state")) {
                        int _state = Integer.valueOf(map.get("_state"));
                        if(_state < 0 || _state > 3){
                            // This YiException is not a NumberFormatException, so the inner catch
                            // lets it through unchanged to the outer catch.
                            throw new YiException("Error! The _state of level_info is error. "
                                    + "\n_state: " + _state);
                        }
                    }
                } catch(NumberFormatException e) {
                    throw new YiException("Error! The level_info has params is format error.");
                }
            }

            // pay_info needs exactly these five keys and none empty. _price must parse as a float
            // (for example "0.99"), and _state must be an integer from 1 to 3, so "0" is rejected
            // here even though level_info allows it.
            if(event_key.equals("pay_info")) {
                if (map == null || map.size() != 5 || !map.containsKey("_product_id") || !map.containsKey("_transaction_id") || !map.containsKey("_price") || !map.containsKey("_currency") || !map.containsKey("_state")) {
                    throw new YiException("Error! The pay_info missing params.");
                } else if (TextUtils.isEmpty(map.get("_product_id")) || TextUtils.isEmpty(map.get("_transaction_id")) || TextUtils.isEmpty(map.get("_price")) || TextUtils.isEmpty(map.get("_currency")) || TextUtils.isEmpty(map.get("_state"))) {
                    throw new YiException("Error! The pay_info has params is empty.");
                }

                try {
                    Float.valueOf(map.get("_price"));
                    if(map.containsKey("_state")) {
                        int _state = Integer.valueOf(map.get("_state"));
                        if (_state < 1 || _state > 3) {
                            throw new YiException("Error! The _state of pay_info is error. "
                                    + "\n_state: " + _state);
                        }
                    }
                }catch(NumberFormatException e) {
                    throw new YiException("Error! The pay_info has params is format error.");
                }
            }

            // Only events that pass validation are queued, and they are marked real-time.
            trackLogEvent(event_key, map, true);

        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 数据平台AD事件
     * @param adtype
     * @param etype
     * @param adid
     * @param page
     * @param _platform_key
     * @param adLayer
     */
    public static void trackAdEvent(String adtype, String etype, String adid, String page, String _platform_key, String adLayer) {
        try {

            // Normalizes an empty page, or the text "null" in any case, to "0" before the key for
            // AdjustTracker is built.
            if (TextUtils.isEmpty(page) || page.toLowerCase().equals("null")) {
                page = "0";
            }

            // Runs before the ad switch check, so ad events reach AdjustTracker even while ad
            // logging is closed.
            sendAdEventToAdjust(adtype, etype, page, _platform_key);

            if(logIsClosed("ad")){
                LogUtil.d("Statistics logSwitch ad was closed!");
                return;
            }

            // adid and adLayer follow the same rule as page: empty or "null" becomes "0".
            // ConcurrentHashMap rejects null values, so this also keeps put from throwing.
            String _adid = "0";
            if(!TextUtils.isEmpty(adid) && !adid.toLowerCase().equals("null")) {
                _adid = adid;
            }

            String _layer = "0";
            if(!TextUtils.isEmpty(adLayer) && !adLayer.toLowerCase().equals("null")) {
                _layer = adLayer;
            }

            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
            // Only a real null platform becomes "0". The literal text "null" is kept as it is.
            map.put("_platform", _platform_key == null ? "0" : _platform_key);
            map.put("_page", page);
            map.put("_adid", _adid);
            map.put("_layer", _layer);

            if (ADTYPE.containsKey(adtype)) {
                map.put("_adtype", ADTYPE.get(adtype));
            } else {
                map.put("_adtype", "0");
            }

            if(ADEVENT.containsKey(etype)) {
                map.put("_etype", ADEVENT.get(etype));
            } else {
                map.put("_etype", "0");
            }

            LogUtil.d("Statistics adEvent => _platform: " + map.get("_platform") + ";  _adtype: " + map.get("_adtype") + ";  _etype: " + map.get("_etype"));

            // Ad events are queued as not real-time. Any exception above is logged and swallowed,
            // so callers never see a failure.
            trackLogEvent("ad_info", map, false);

        } catch (Exception e) {
            LogUtil.e("Statistics trackAdEvent error");
        }
    }


    /**
     * 数据平台TASK事件
     * @param enter
     * @param event
     * @param page
     * @param taskidArray
     * @param target_id
     * @param task_type
     */
    public static void trackTaskEvent(String enter, String event, String page, String[] taskidArray, String target_id, String task_type) {

        // Unlike the ad and self events, this switch check comes before any work, and nothing is
        // sent anywhere when it is closed.
        if(logIsClosed("task")){
            LogUtil.d("Statistics logSwitch task was closed!");
            return;
        }

        try {
            if (TextUtils.isEmpty(event)) {
                event = "0";
            }

            if (TextUtils.isEmpty(enter)) {
                enter = "0";
            }

            if (TextUtils.isEmpty(page)) {
                page = "0";
            }

            if (TextUtils.isEmpty(target_id)) {
                target_id = "0";
            }

            if (TextUtils.isEmpty(task_type)) {
                task_type = "0";
            }

            // Sends one task_info event per id, and each event repeats the shared fields. A null
            // id makes ConcurrentHashMap.put throw, which is caught below, so the ids after it are
            // skipped.
            if(taskidArray != null) {
                for (int i =0; i<taskidArray.length;i++) {
                    ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
                    map.put("_task_enter", enter);
                    map.put("_task_event", event);
                    map.put("_task_page", page);
                    map.put("_task_target_id", target_id);
                    map.put("_task_type", task_type);
                    map.put("_taskid", taskidArray[i]);

                    LogUtil.d("Statistics taskEvent => _task_enter: " + map.get("_task_enter") + ";  _task_event: " + map.get("_task_event"));

                    trackLogEvent("task_info", map, false);
                }
            } else {
                LogUtil.d("Statistics trackTaskEvent => taskidArray is null ");
            }

        } catch (Exception e) {
            LogUtil.e("Statistics trackTaskEvent error");
        }
    }

    /**
     * 数据平台外投事件
     * @param adtype
     * @param _selfPic
     * @param etype
     * @param page
     * @param packagename
     * @param _platform_key
     */
    public static void trackSelfEvent(String adtype, String _selfPic, String etype, String page, String packagename, String _platform_key) {
        try {
            // Only an empty page is normalized here. The text "null" passes through unchanged,
            // unlike in trackAdEvent.
            if (TextUtils.isEmpty(page)) {
                page = "0";
            }

            // As in trackAdEvent, the event goes to AdjustTracker before the "boost" switch is
            // checked.
            sendAdEventToAdjust(adtype, etype, page, _platform_key);

            if(logIsClosed("boost")){
                LogUtil.d("Statistics logSwitch boost was closed!");
                return;
            }

            // Replaced with "" rather than "0", because ConcurrentHashMap does not accept null
            // values.
            if (_selfPic == null) {
                _selfPic = "";
            }

            if (packagename == null) {
                packagename = "";
            }

            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
            if (ADTYPE.containsKey(adtype)) {
                map.put("_adtype", ADTYPE.get(adtype));
            } else {
                map.put("_adtype", "0");
            }
            map.put("_pic", _selfPic);
            map.put("_page", page);
            map.put("_pkgname", packagename);
            if (ADEVENT.containsKey(etype)) {
                map.put("_etype", ADEVENT.get(etype));
            } else {
                map.put("_etype", "0");
            }

            LogUtil.d("Statistics selfEvent => _adtype: " + map.get("_adtype") + ";  _etype: " + map.get("_etype"));

            trackLogEvent("adb_info", map, false);
        } catch (Exception e) {
            LogUtil.e("Statistics trackSelfEvent error");
        }
    }

    /**
     * 数据平台Start事件
     */
    public static void trackAppStartEvent(){
        if(logIsClosed("start")){
            LogUtil.d("Statistics logSwitch start was closed!");
            return;
        }
        // The start event has no fields, so it is sent as an empty map and marked real-time.
        trackLogEvent("app_launch", new ConcurrentHashMap<String, String>(), true);
    }

    /**
     * 内购验证
     * @param purchaseInfo
     */
    public static void verifyPurchase (PurchaseInfo purchaseInfo) {
        AnalyticsManager.verifyPurchase(purchaseInfo);
    }

    /**
     * 数据平台ad事件转发至Adjust
     * @param adtype
     * @param etype
     * @param page
     * @param _platform
     */
    private static void sendAdEventToAdjust(String adtype, String etype, String page, String _platform){
        try {
            // Forwards only when analytics is enabled and the token map has entries. For example,
            // page "0", adtype "banner", platform "p1" and etype "show" give the key
            // "0_banner_p1_show".
            if (AnalyticsManager.enabled && AdjustConfig.tokens != null && !AdjustConfig.tokens.isEmpty()) {
                String event_key = page+"_"+adtype+"_"+_platform+"_"+etype;
                LogUtil.d("sendAdEventToAdjust event key = " + event_key);
                if (AdjustConfig.tokens.containsKey(event_key)) {
                    // Only keys that were configured send a token. Any other combination is just
                    // logged.
                    AdjustTracker.track(AdjustConfig.tokens.get(event_key));
                } else {
                    LogUtil.d("Statistics sendAdEventToAdjust event token not find with event_key==>"+event_key);
                }
            } else {
                LogUtil.d("Statistics sendAdEventToAdjust error, tokens assets map no set ");
            }
        } catch (Exception e) {
            LogUtil.e("Statistics sendAdEventToAdjust error");
        }
    }

    /**
     * 提交日志事件
     * @param token
     * @param infos
     * @param isRealTime
     */
    private static void trackLogEvent(@NonNull String token, @Nullable ConcurrentHashMap<String, String> infos, boolean isRealTime){
        // An empty token is logged and dropped. infos may be null and is passed on to LogEventTask
        // unchanged.
        if(TextUtils.isEmpty(token)){
            LogUtil.d("Statistics trackLogEvent => fail, token is null ");
        } else {
            submitTask(new LogEventTask(token, infos, isRealTime));
        }
    }

    /**
     * 提交事件任务
     * @param command
     */
    private static synchronized void submitTask(Runnable command) {
        // The method is synchronized, so concurrent callers create the executor only once. A
        // rejected submission is logged and not rethrown.
        if (eventExecutorService == null) {
            eventExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        try {
            eventExecutorService.submit(command);
        } catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 请检测事件返回是否开关时候关闭
     * @param eventName
     * @return
     */
    private static boolean logIsClosed(String eventName){
        // For "ad", a missing switch map or a missing "ad" key means closed. Other names use their
        // own key, then "default", and are open when neither key exists. A value of 0 means
        // closed. For example, with {"default":0}, both "game" and "ad" are closed; with a null
        // map, "game" is open but "ad" is closed.
        boolean isClosed = true;

        if(!TextUtils.isEmpty(eventName) && "ad".equals(eventName) ) {
            if(SwitchConfig.switches == null || !SwitchConfig.switches.containsKey("ad")){
                return isClosed;
            }
        }

        if(SwitchConfig.switches != null && SwitchConfig.switches.containsKey(eventName)){
            int closed = SwitchConfig.switches.get(eventName);
            isClosed = closed == 0;

        } else if(SwitchConfig.switches != null && SwitchConfig.switches.containsKey("default")){
            int closed = SwitchConfig.switches.get("default");
            isClosed = closed == 0 ;

        } else {
            isClosed = false;
        }
        return isClosed;
    }

    /**
     * Because of erasure, the cast to T does nothing at run time, so any Throwable is rethrown as
     * it is without being declared. The RuntimeException return type only lets callers write it as
     * a throw statement.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
