package com.ss.android.common.app;

/**
 * The app data object (article AppData) as a module service: registered by the application so
 * other modules can reach it through ServiceManager.
 */
public interface AppDataService {
}
