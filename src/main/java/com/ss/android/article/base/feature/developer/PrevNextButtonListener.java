package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

/**
 * Switch row "上一个下一个按钮": stores the flag read by AppData.isPrevNextButtonEnabled and restarts,
 * since the players read it only when they are built.
 */
class PrevNextButtonListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    PrevNextButtonListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        fragment.appSettings.getPreferences(fragment.activity).edit()
                .putBoolean("prev_next_button_enabled", isChecked).commit();
        fragment.restartApp();
    }
}
