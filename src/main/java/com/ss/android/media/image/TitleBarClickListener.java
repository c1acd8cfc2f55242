package com.ss.android.media.image;

import com.ss.android.common.ui.view.titlebar.TitleBarAdapter;

/**
 * Title bar of the chooser: back cancels, the right button confirms the selection.
 */
class TitleBarClickListener extends TitleBarAdapter {
    final MaterialMediaChooserFragment fragment;

    TitleBarClickListener(MaterialMediaChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        fragment.onCancel();
    }

    @Override
    public void onRightTextClick() {
        fragment.confirmSelection();
    }
}
