/*
 * Stores a switch's state as the "transition_animation_enabled" preference in the AppSettings
 * singleton on every change, checked or not.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

import com.ss.android.common.util.AppSettings;

class TransitionAnimListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    TransitionAnimListener(final DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        AppSettings.getInstance().putBoolean("transition_animation_enabled", isChecked);
    }
}
