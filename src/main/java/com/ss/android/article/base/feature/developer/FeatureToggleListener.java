/*
 * Mirrors a switch into FeatureFlags. Turning it on also starts FeatureFlags with the fragment's
 * activity, while turning it off only clears the flag and calls no stop.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

import com.ss.android.article.base.utils.monitor.FeatureFlags;

class FeatureToggleListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    FeatureToggleListener(final DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        FeatureFlags.setEnabled(isChecked);
        if (isChecked) {
            FeatureFlags.start(fragment.activity);
        }
    }
}
