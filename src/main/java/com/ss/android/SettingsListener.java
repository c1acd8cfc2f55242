package com.ss.android;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Told about the app settings: loaded from the server or from preferences, saved, cleared, and
 * app foreground/background changes. Registered through ServiceRegistry.
 */
public interface SettingsListener {
    void onAppStateChanged(boolean isInBackground);

    void onSettingsLoaded(JSONObject settings);

    void onEditorChanged(SharedPreferences.Editor editor);

    void onPreferencesLoaded(SharedPreferences preferences);

    /** Returns true when the listener consumed the settings. */
    boolean handleSettings(JSONObject settings);

    void loadSettings();

    void onSettingsSaved();

    void onSettingsCleared();
}
