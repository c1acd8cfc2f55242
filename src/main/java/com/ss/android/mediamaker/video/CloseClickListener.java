/*
 * Dialog callback for leaving the upload page: deletes the last cover file when its path is set
 * and the file exists, then finishes the activity and logs a close event.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.io.File;

/**
 * 关闭按钮监听器
 */
class CloseClickListener implements DialogInterface.OnClickListener {

    final VideoCaptureFragment captureFragment;

    CloseClickListener(VideoCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or empty path skips deletion entirely, so no File is built from it.
        if (!TextUtils.isEmpty(captureFragment.lastCoverPath)) {
            final File coverFile = new File(captureFragment.lastCoverPath);
            if (coverFile.exists()) {
                coverFile.delete();
            }
        }
        captureFragment.finishActivity();
        captureFragment.trackEvent("upload_page", "close", null);
    }
}
