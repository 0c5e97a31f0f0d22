/*
 * Runs a script of Unity calls against a launched SDKActivity and prints a trace of what the app
 * does. run reads the lines, turns on debug mode, and sets up the IAP server and the store's
 * products before the launch. It then sends each line to one of three places: @ steps to host,
 * SG_ZeusSDK. names to static calls, and every other line to SDKActivity instance methods. call
 * picks a method by name and argument count across the class hierarchy. report runs queued work
 * and prints only what has not been printed yet, tracking its place in logsShown and dialogShown.
 */
package com.melnotro.sg_sdklibary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.server.IapServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README): launches SDKActivity under Robolectric, the Android host, and plays Unity's part.
 * It reads a file of Unity calls (-Dcalls=FILE), one a line: a method of the activity, or SG_ZeusSDK.method,
 * with its arguments ("quoted" when they hold spaces, a String[] as a,b,c). It invokes each by name, as Unity's
 * AndroidJavaObject does, prints each SG_IZeusSDKListener callback, every UnitySendMessage (the Unity stand-in
 * prints them), the app's log lines whose tag matches -Dlog, and the activities and dialogs that open.
 * A line "@step" is the host's part: @pause, @resume, @stop, @restart, @destroy, @back, @newIntent,
 * @configurationChange, @activityResult CODE RESULT, and @dismiss (the user closes the dialog on screen).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCalls implements SG_IZeusSDKListener {
    /**
     * A word is a double-quoted run, kept without its quotes and possibly empty, or else a run of
     * non-space characters: Foo "a b" c gives Foo, a b, c. A quote cannot appear inside a quoted
     * word.
     */
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private ActivityController<SDKActivity> controller;
    private Pattern logTags;
    /**
     * Index of the first log item not yet printed, so each log line is printed once across all
     * report calls.
     */
    private int logsShown;
    /**
     * The latest dialog report has seen, so a dialog is announced only when it changes.
     */
    private Dialog dialogShown;

    @Test
    public void run() throws Exception {
        // Without -Dcalls it reads examples/unity-calls.txt, relative to the working directory.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "examples/unity-calls.txt")));
        // matches() needs the whole tag to match, so .*LifecycleManager catches any tag ending
        // that way.
        logTags = Pattern.compile(System.getProperty("log",
                "UnityPlayer|SG_SDKAgent|ZeusSDK|CandyBomb|dordevo|FA|TalkingDataGA|GameAnalytics|AppEventsLogger|LoginManager|.*LifecycleManager"));
        ZeusOSSDK.getInstance().setDebugMode(true);
        // The store and server are ready before the activity is built, so its start-up finds them.
        IapServer server = startStore();
        shadowOf(Looper.getMainLooper()).idle(); // the Application's start-up work runs before the launch, as on a device
        controller = Robolectric.buildActivity(SDKActivity.class);
        // Written through the not-yet-created activity's resolver, before setup, so start-up reads
        // this ANDROID_ID.
        Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        System.out.println("@start " + controller.get().getApplication().getClass().getName());
        controller.setup();
        report();
        for (String line : lines) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            List<String> words = new ArrayList<>();
            Matcher m = WORD.matcher(line);
            while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2));
            // words cannot be empty here: a trimmed, non-blank line always yields at least one \S+
            // match.
            String name = words.remove(0);
            // substring(11) strips the 11 characters of SG_ZeusSDK.; a null target selects static
            // methods.
            if (name.startsWith("@")) host(name.substring(1), words);
            else if (name.startsWith("SG_ZeusSDK.")) call(SG_ZeusSDK.class, null, name.substring(11), words);
            else call(SDKActivity.class, controller.get(), name, words);
            // The trace for each line follows it, before the next line runs.
            report();
        }
        server.stop();
    }

    /** Starts the IAP server stand-in, points the SDK at it, and gives the store the config's products. */
    private static IapServer startStore() throws Exception {
        IapServer server = IapServer.start();
        // The cached cytenia_config gets its serverUrl replaced by the local server's and is saved
        // back, so the SDK sends its IAP requests there.
        JSONObject config = JSON.parseObject(ZeusCache.getInstance().getString("cytenia_config"));
        config.put("serverUrl", server.getBaseUrl());
        ZeusCache.getInstance().saveString("cytenia_config", config.toJSONString());
        JSONArray products = config.getJSONObject("iapConfig").getJSONArray("products");
        for (int i = 0; i < products.size(); i++) {
            String sku = products.getJSONObject(i).getString("platformSku");
            // SKUs in the game package's SG_Config subscription list become SUBS with a P1W
            // period, and the rest INAPP; each is priced 990000 micros USD, which is $0.99.
            boolean subs = com.alvaza.bomb.crush.free.SG_Config.SKU_subscribes.contains(sku);
            PlayStore.getInstance().addProduct(subs ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP,
                    sku, sku, sku, 990000, "USD", subs ? "P1W" : null);
        }
        return server;
    }

    private void host(String step, List<String> args) {
        switch (step) {
            case "pause": controller.pause(); break;
            case "resume": controller.resume(); break;
            case "stop": controller.stop(); break;
            case "restart": controller.restart(); break;
            case "destroy": controller.destroy(); break;
            case "back": controller.get().onBackPressed(); break;
            case "newIntent": controller.newIntent(new Intent(Intent.ACTION_VIEW)); break;
            case "configurationChange": controller.configurationChange(new Configuration()); break;
            case "activityResult":
                controller.get().onActivityResult(Integer.parseInt(args.get(0)), Integer.parseInt(args.get(1)), null);
                break;
            case "dismiss": ShadowDialog.getLatestDialog().dismiss(); break;
            default: System.out.println("! unknown step @" + step);
        }
    }

    private void call(Class<?> type, Object target, String name, List<String> words) throws Exception {
        Activity activity = controller.get();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // A null target matches only static methods, and an instance target only instance
                // methods.
                if (!method.getName().equals(name) || (target == null) != Modifier.isStatic(method.getModifiers())) continue;
                List<Object> args = new ArrayList<>();
                int w = 0;
                for (Class<?> p : method.getParameterTypes()) {
                    // Parameters the activity fits take the activity, and listener parameters take
                    // this, neither using a word; the others take the next word in order.
                    if (p.isInstance(activity)) args.add(activity);
                    else if (p == SG_IZeusSDKListener.class) args.add(this);
                    else if (w < words.size()) args.add(convert(p, words.get(w++)));
                }
                // A candidate is taken only if every parameter got a value and every word was
                // used, so overloads are told apart by word count; failing that, the search goes
                // on, superclasses included.
                if (args.size() != method.getParameterCount() || w != words.size()) continue;
                // Lets private and protected methods be called too.
                method.setAccessible(true);
                try {
                    Object result = method.invoke(target, args.toArray());
                    if (method.getReturnType() != void.class) System.out.println("< " + result);
                } catch (InvocationTargetException e) {
                    // An exception thrown by the called method is printed and the script goes on;
                    // parse errors and other failures end the run.
                    System.out.println("! " + e.getCause());
                }
                // Only the first matching method is invoked.
                return;
            }
        }
        System.out.println("! no method " + name + " taking " + words);
    }

    /**
     * Primitive types parse the word; String[] splits it at commas, so a,b,c gives three elements;
     * any other type gets the word unchanged, which fits String parameters. A bad number throws
     * NumberFormatException and ends the run.
     */
    private static Object convert(Class<?> p, String word) {
        if (p == int.class) return Integer.parseInt(word);
        if (p == long.class) return Long.parseLong(word);
        if (p == float.class) return Float.parseFloat(word);
        if (p == double.class) return Double.parseDouble(word);
        if (p == boolean.class) return Boolean.parseBoolean(word);
        if (p == String[].class) return word.split(",");
        return word;
    }

    /** Lets the app's queued work run, then prints what it logged and what it opened. */
    private void report() throws InterruptedException {
        // Ten rounds of idling with 50 ms sleeps, about half a second, give work on other threads
        // time to post back to the main thread.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            if (logTags.matcher(item.tag).matches()) System.out.println("  [" + item.tag + "] " + item.msg);
        }
        // Draining the started-activity queue prints each start once.
        for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            System.out.println("  [host] started " + started);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Printed only when the latest dialog differs from the one seen last time and is showing.
        if (dialog != dialogShown && dialog != null && dialog.isShowing()) {
            System.out.println("  [host] dialog shown: " + dialog.getClass().getSimpleName());
        }
        dialogShown = dialog;
    }

    /**
     * Callbacks print indented under the script line that caused them.
     */
    @Override public void onZeusAdsInit(int state) { System.out.println("  onZeusAdsInit " + state); }
    @Override public void onZeusAdsBannerShow(int error) { System.out.println("  onZeusAdsBannerShow " + error); }
    @Override public void onZeusAdsInterAdsShow(int error) { System.out.println("  onZeusAdsInterAdsShow " + error); }
    @Override public void onZeusAdsRewardAdsShow(int error) { System.out.println("  onZeusAdsRewardAdsShow " + error); }
    @Override public void onZeusAdsRewardAdsLoaded(int error) { System.out.println("  onZeusAdsRewardAdsLoaded " + error); }
}
