package com.ss.android;

import com.bytedance.app.module.ServiceManager;

import org.json.JSONObject;

/**
 * Gives the current app settings (the JSON the settings server sent), looked up through
 * ServiceLocator by the settings listeners. The service manager makes the default implementation
 * on first lookup unless the app registered another one.
 */
@ServiceManager.Service(implementation = StoredSettingsManager.class)
public interface SettingsManager {
    JSONObject getSettings();
}
