/*
 * Forwards each switch change to AppData's segmented download setting, whose getter
 * isSegmentedDownloadEnabled supplies the row's initial state.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

class SegmentedDownloadListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    SegmentedDownloadListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        fragment.appSettings.setSegmentedDownloadEnabled(isChecked);
    }

}
