package com.bytedance.article.common.monitor;

import android.content.SharedPreferences;

import com.bytedance.frameworks.base.service.ServiceLocator;
import com.bytedance.frameworks.base.service.ServiceRegistry;
import com.ss.android.SettingsListener;
import com.ss.android.SettingsManager;

import org.json.JSONObject;

/**
 * Registers itself for settings callbacks and notifies its listener once if the monitor switch is
 * on.
 */
public class MonitorManager implements SettingsListener {

    private static MonitorManager instance;

    private MonitorListener listener;

    /**
     * Settings are read right away, so a listener set after getInstance() can miss onReady.
     */
    private MonitorManager() {
        Class<SettingsListener> monitorClazz = SettingsListener.class;
        ServiceRegistry.register(monitorClazz, this);
        loadSettings();
    }

    public static synchronized MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }

        return instance;
    }

    public boolean initialized;

    @Override
    public void onAppStateChanged(boolean isInBackground) {

    }

    @Override
    public void onSettingsLoaded(JSONObject object) {

    }

    @Override
    public void onEditorChanged(SharedPreferences.Editor editor) {

    }

    @Override
    public void onPreferencesLoaded(SharedPreferences preferences) {

    }

    /**
     * Only the first non-null settings object counts. onReady fires only if the switch is true and
     * a listener is already set at that moment. Always returns false.
     */
    @Override
    public boolean handleSettings(JSONObject object) {
        if (object != null && !initialized) {
            initialized = true;
            if (object.optBoolean("monitor_switch", false) && listener != null) {
                listener.onReady();
            }
        }

        return false;
    }

    @Override
    public void loadSettings() {
        SettingsManager settingsManager = ServiceLocator.getService(SettingsManager.class);
        if (settingsManager != null) {
            JSONObject settings = settingsManager.getSettings();
            handleSettings(settings);
        }
    }

    @Override
    public void onSettingsSaved() {
    }

    @Override
    public void onSettingsCleared() {
    }

    /**
     * The first non-null listener is kept and later calls are ignored.
     */
    public void setListener(MonitorListener listener) {
        if (this.listener != null) {
            return;
        }

        this.listener = listener;
    }

    public interface MonitorListener {
        void onReady();
    }
}
