/*
 * Flips AppData's original ratio flag rather than storing isChecked, so it depends on the switch
 * starting from isOriginalRatioEnabled. It then restarts through the fragment.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

class ToggleRestartListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    ToggleRestartListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        fragment.appSettings.toggleOriginalRatio();
        fragment.restartApp();
    }

}
