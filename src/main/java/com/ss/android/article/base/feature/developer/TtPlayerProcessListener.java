/*
 * Forwards each switch change to AppData's separate-process setting for TTPlayer.
 * isTtPlayerSeparateProcess supplies the row's initial state.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

class TtPlayerProcessListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    TtPlayerProcessListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        fragment.appSettings.setTtPlayerSeparateProcess(isChecked);
    }

}
