package com.ss.android.mediamaker.video;

import com.ss.android.common.ui.view.titlebar.TitleBarAdapter;

/**
 * Title bar of the cover picker: back leaves, the right button takes the chosen frame.
 */
class CoverPickTitleBarListener extends TitleBarAdapter {
    final VideoCoverPickFragment fragment;

    CoverPickTitleBarListener(VideoCoverPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        fragment.finishPicker();
    }

    @Override
    public void onRightTextClick() {
        fragment.confirmSelection();
    }
}
