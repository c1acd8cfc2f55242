package com.ss.android.newmedia;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Decides whether plugins may be used in this app: the "plugin_available_flag" of the
 * "app_setting" preferences must be on, and the plugin configuration (JSON, may be null) must not
 * turn plugins off for this package.
 */
class PluginChecker {

    static boolean isEnabled(Context context, String packageName, String pluginConfig) {
        if (context == null) {
            return false;
        }
        if (!context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getBoolean("plugin_available_flag", true)) {
            return false;
        }
        if (TextUtils.isEmpty(pluginConfig)) {
            return true;
        }
        try {
            JSONObject config = new JSONObject(pluginConfig);
            JSONObject perPackage = config.optJSONObject(packageName);
            if (perPackage != null) {
                return perPackage.optBoolean("enabled", true);
            }
            return config.optBoolean("enabled", true);
        } catch (Exception e) {
            return true;
        }
    }
}
