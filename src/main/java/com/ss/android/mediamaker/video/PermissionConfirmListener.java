/*
 * A click dismisses the dialog whatever the value of which, and nothing is reported to the capture
 * fragment.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

/**
 * The only button of the missing-permission notice: closes it.
 */
class PermissionConfirmListener implements DialogInterface.OnClickListener {
    final VideoCaptureFragment captureFragment;

    PermissionConfirmListener(VideoCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
