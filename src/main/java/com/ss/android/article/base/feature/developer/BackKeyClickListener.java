/*
 * Forwards each switch change to AppData's single-click back-to-background setting, with no
 * restart and no extra check.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

class BackKeyClickListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    BackKeyClickListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        fragment.appSettings.setBackToBackgroundOnClick(isChecked);
    }

}
