/*
 * Persists a checkbox's checked state as the boolean preference "key_api_test_environment" through
 * the AppSettings instance passed in at construction.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.AppSettings;

class ApiTestEnvListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;
    final AppSettings prefs;

    ApiTestEnvListener(final DeveloperFragment fragment, final AppSettings prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Writes on every change, checked or unchecked, so the stored value tracks the box's
        // latest state.
        prefs.putBoolean("key_api_test_environment", isChecked);
    }
}
