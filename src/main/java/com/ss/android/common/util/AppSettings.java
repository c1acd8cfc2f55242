package com.ss.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.app.BaseApplication;

/**
 * Developer settings (debug switches, test player type, cell style...) kept in their own
 * SharedPreferences file. Not the article-level app settings.
 */
public class AppSettings {

    private static final String PREFS_NAME = "developer_settings";
    private static final String KEY_FORCE_HTTP = "force_http";
    private static final String KEY_PLAYER_TYPE = "video_player_type";

    private static volatile AppSettings instance;

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The settings of the running application.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings(BaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * -1 lets the server choose the player; 0..2 force one.
     */
    public int getPlayerType() {
        return prefs.getInt(KEY_PLAYER_TYPE, -1);
    }

    public void setPlayerType(int playerType) {
        prefs.edit().putInt(KEY_PLAYER_TYPE, playerType).apply();
    }

    /**
     * Whether requests are forced to plain HTTP (a debugging switch).
     */
    public static boolean isHttpForced(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_FORCE_HTTP, false);
    }

    /**
     * Turns the force-HTTP debugging switch on or off.
     */
    public static void setDebugEnabled(Context context, boolean enabled) {
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_FORCE_HTTP, enabled).apply();
    }
}
