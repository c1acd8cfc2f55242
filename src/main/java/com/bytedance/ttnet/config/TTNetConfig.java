package com.bytedance.ttnet.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.util.AppSettings;

/**
 * The network layer's stored switches (prefs file "ttnet_config"): the retry policy that
 * {@link NetworkConfig} reads. Debug builds also hand it the app settings.
 */
public class TTNetConfig {

    static final String PREFS = "ttnet_config";

    /** The app settings, set in debug builds so the developer screen can change the policy. */
    public static AppSettings appSettings;

    private static volatile SharedPreferences sPrefs;

    public static void init(Context context) {
        if (context != null) {
            sPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = sPrefs;
        return prefs != null ? prefs.getBoolean(key, defValue) : defValue;
    }

    /** Stores one retry switch ("retry_server_error", "retry_network_loss", "retry_decode_error"). */
    public static void setBoolean(String key, boolean value) {
        SharedPreferences prefs = sPrefs;
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
