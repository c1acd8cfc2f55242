/*
 * Forwards each switch change to AppData's double-click back-to-background setting, writing the
 * new checked state directly with no restart.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

class BackKeyDoubleClickListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    BackKeyDoubleClickListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        fragment.appSettings.setBackToBackgroundOnDoubleClick(isChecked);
    }

}
