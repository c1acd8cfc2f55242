package com.ss.android.mediamaker.video;

import com.ss.android.common.ui.view.titlebar.TitleBarAdapter;

/**
 * Title bar of the recorder: back leaves (asking first when something was recorded), the right
 * button switches the camera.
 */
class TitleBarClickListener extends TitleBarAdapter {
    final VideoCaptureFragment captureFragment;

    TitleBarClickListener(VideoCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    @Override
    public void onBackClick() {
        captureFragment.handleBack(false);
    }

    @Override
    public void onRightTextClick() {
        captureFragment.onCameraSwitch();
    }
}
