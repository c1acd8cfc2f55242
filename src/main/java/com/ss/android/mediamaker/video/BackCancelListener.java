/*
 * Holds the capture fragment only to report the choice through its trackEvent method.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

/**
 * "Cancel" of the leave-recording dialog: stays on the recorder.
 */
class BackCancelListener implements DialogInterface.OnClickListener {
    final VideoCaptureFragment captureFragment;

    BackCancelListener(VideoCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog before reporting "close_cancel"; nothing else on the recorder
        // changes.
        dialog.dismiss();
        captureFragment.trackEvent("upload_page", "close_cancel", null);
    }
}
