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
     * Settings are read right away; until a listener is set they are not used up, so a listener
     * set after getInstance() hears onReady at the next settings load.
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
     * Only the first non-null settings object that arrives while a listener is set counts. onReady
     * fires only if the switch is true. Always returns false.
     */
    @Override
    public boolean handleSettings(JSONObject object) {
        if (object != null && !initialized && listener != null) {
            initialized = true;
            if (object.optBoolean("monitor_switch", false)) {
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
