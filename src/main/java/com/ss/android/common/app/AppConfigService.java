package com.ss.android.common.app;

import com.bytedance.app.module.ServiceManager;

/**
 * The shared settings (AppSettings) under the name some screens look them up by. ServiceManager
 * answers it with AppSettingsProxy, which passes every call to the registered AppSettings.
 */
@ServiceManager.Service(implementation = AppSettingsProxy.class)
public interface AppConfigService extends AppSettings {
}
