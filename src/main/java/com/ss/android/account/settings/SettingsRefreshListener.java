package com.ss.android.account.settings;

/**
 * Marks a screen that shows account settings and refreshes them when the account changes.
 */
public interface SettingsRefreshListener {
}
