package com.ss.android.article.base.feature.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app settings the server sends (the JSON of its settings response), stored in
 * SharedPreferences so they survive restarts. Only the parts the app reads are parsed.
 */
public class SettingsManager {

    private static final String PREFS = "app_server_settings";
    private static final String KEY_SETTINGS = "settings_json";
    private static volatile SettingsManager instance;

    private Settings settings;

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    private SettingsManager() {
    }

    /**
     * The settings last stored, parsed on first use.
     */
    public synchronized Settings getAppSettings() {
        if (settings == null) {
            String json = prefs().getString(KEY_SETTINGS, null);
            settings = Settings.parse(json);
        }
        return settings;
    }

    /**
     * Stores settings received from the server and makes them current.
     */
    public synchronized void updateSettings(JSONObject json) {
        if (json == null) {
            return;
        }
        prefs().edit().putString(KEY_SETTINGS, json.toString()).apply();
        settings = Settings.parse(json.toString());
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The parsed settings.
     */
    public static class Settings {

        /** Danmaku settings ("danmaku_config"), null when the server sent none. */
        public DanmakuSettings danmakuConfig;

        static Settings parse(String json) {
            Settings settings = new Settings();
            if (json == null) {
                return settings;
            }
            try {
                JSONObject o = new JSONObject(json);
                JSONObject danmaku = o.optJSONObject("danmaku_config");
                if (danmaku != null) {
                    settings.danmakuConfig = new DanmakuSettings();
                    settings.danmakuConfig.sendEnabled = danmaku.optBoolean("send_enabled", true);
                }
            } catch (JSONException e) {
                // unreadable stored settings count as none
            }
            return settings;
        }
    }

    /**
     * Danmaku settings: whether sending danmaku is enabled.
     */
    public static class DanmakuSettings {
        public boolean sendEnabled = true;
    }
}
