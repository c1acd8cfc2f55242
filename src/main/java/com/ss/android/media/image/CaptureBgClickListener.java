package com.ss.android.media.image;

import android.view.View;

/**
 * Tap on the "record" area shown over the chooser: back to the recorder without a pick.
 */
class CaptureBgClickListener implements View.OnClickListener {
    final MaterialMediaChooserFragment fragment;

    CaptureBgClickListener(MaterialMediaChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCancel();
    }
}
