package com.ss.android;

import org.json.JSONObject;

/**
 * Gives the current app settings (the JSON the settings server sent), looked up through
 * ServiceLocator by the settings listeners.
 */
public interface SettingsManager {
    JSONObject getSettings();
}
