package com.ss.android;

import android.content.Context;

import com.ss.android.common.app.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the settings JSON that the article settings store
 * ({@link com.ss.android.article.base.feature.settings.SettingsManager}) saved from the server's
 * last settings response; null when none was saved or it does not parse.
 */
public class StoredSettingsManager implements SettingsManager {

    /** The preferences file and key the article settings store writes. */
    private static final String PREFS = "app_server_settings";
    private static final String KEY_SETTINGS = "settings_json";

    @Override
    public JSONObject getSettings() {
        BaseApplication app = BaseApplication.getInstance();
        if (app == null) {
            return null;
        }
        String json = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SETTINGS, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
