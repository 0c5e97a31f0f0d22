// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not reachable here).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * No config server is reachable: fetchAndActivate succeeds with nothing new, and values come from the
 * defaults XML (a defaultsMap of entry/key/value) read with the app's Resources.
 */
public final class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    /**
     * Needs no FirebaseApp here, while the real getInstance throws when the default app is not
     * initialized.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are stored, but nothing here reads them, since no fetch is ever made.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> map = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        map.put(key, value != null ? value : "");
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(map);
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    private synchronized String getValue(String key) {
        return defaults.get(key);
    }

    public boolean getBoolean(String key) {
        String value = getValue(key);
        return value != null && TRUE_PATTERN.matcher(value).matches();
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getValue(key));
        } catch (NumberFormatException | NullPointerException e) {
            return 0D;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getValue(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getString(String key) {
        String value = getValue(key);
        return value != null ? value : "";
    }
}
