/*
 * Turns the app's debug setting on or off to match a switch, passing the fragment's activity as
 * the context for AppSettings.setDebugEnabled.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.AppSettings;

class DebugToggleListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    DebugToggleListener(final DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        AppSettings.setDebugEnabled(fragment.activity, isChecked);
    }
}
