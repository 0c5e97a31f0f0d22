package com.dordevo.adx.sdk.base.utils.jsbridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JsBridge配置: js调用所用的协议名和已注册的模块
 */
public class JSBridge {

    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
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
                modules.put(module.getDeclaredConstructor().newInstance().getModuleName(), module);
            } catch (Exception e) {
                throw new IllegalArgumentException("JsModule " + module.getName() + " can't be created", e);
            }
            return this;
        }
    }
}
