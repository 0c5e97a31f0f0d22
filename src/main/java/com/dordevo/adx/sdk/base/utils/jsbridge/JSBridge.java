/*
 * Routes WebView prompt calls to registered module classes. Config holds the protocol and a map
 * from module name to class. onJsPrompt parses the message, finds a matching public static method
 * by reflection and confirms the prompt with that method's result. With no protocol set, every
 * prompt goes back to the WebView. A prompt that uses the protocol but cannot be called is logged
 * and confirmed with "".
 */
package com.dordevo.adx.sdk.base.utils.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.webkit.JsPromptResult;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import sdk.core.LogUtil;

/**
 * JsBridge: js调用所用的协议名和已注册的模块; 页面以 prompt("协议://模块名/方法名?参数") 调用模块的方法
 */
public class JSBridge {

    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    /**
     * 页面的prompt若是本协议的调用, 以activity和参数运行模块的同名public static方法, 其结果(无则"")作为prompt的返回值
     *
     * @return false 不是本协议的调用, 交给WebView处理
     */
    public static boolean onJsPrompt(Activity activity, String message, JsPromptResult result) {
        String prefix = config.protocol + "://";
        if (config.protocol == null || message == null || !message.startsWith(prefix)) {
            return false;
        }
        String call = message.substring(prefix.length());
        int query = call.indexOf('?');
        String arg = query < 0 ? null : Uri.decode(call.substring(query + 1));
        // path[0] is the module name and path[1] the method name; any further segments are
        // ignored.
        String[] path = (query < 0 ? call : call.substring(0, query)).split("/");
        Object answer = null;
        try {
            Class<? extends JsModule> module = config.modules.get(path[0]);
            Method method = null;
            // getMethods lists only public methods; when several overloads fit, the last one found
            // wins.
            for (Method candidate : module.getMethods()) {
                Class<?>[] types = candidate.getParameterTypes();
                if (candidate.getName().equals(path[1]) && Modifier.isStatic(candidate.getModifiers())
                        && types.length == 2 && types[0].isInstance(activity) && types[1] == String.class) {
                    method = candidate;
                }
            }
            answer = method.invoke(null, activity, arg);
        } catch (Exception e) {
            LogUtil.e("JSBridge can't call " + message, e);
        }
        // Always confirms, so the page's prompt call returns a value whether or not the call
        // worked.
        result.confirm(answer == null ? "" : String.valueOf(answer));
        return true;
    }

    public static class Config {

        private String protocol;
        private final Map<String, Class<? extends JsModule>> modules = new LinkedHashMap<String, Class<? extends JsModule>>();

        public Config clear() {
            protocol = null;
            modules.clear();
            return this;
        }

        public Config setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Config registerModule(Class<? extends JsModule> module) {
            try {
                // Creates a throwaway instance only to read its name, which needs a no-arg
                // constructor that can be called from here; a second module with the same name
                // replaces the first.
                modules.put(module.getDeclaredConstructor().newInstance().getModuleName(), module);
            } catch (Exception e) {
                throw new IllegalArgumentException("JsModule " + module.getName() + " can't be created", e);
            }
            return this;
        }
    }
}
