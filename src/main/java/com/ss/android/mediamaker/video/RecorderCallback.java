/*
 * Receives recorder errors and logs each under the capture fragment's tag. While the given
 * activity is not finishing, it also shows the message as a short toast.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.common.utility.Logger;
import com.ss.android.media.recorder.VideoRecorder;

/**
 * Recording failures: logged and shown as a toast on the recording screen.
 */
class RecorderCallback implements VideoRecorder.RecordCallback {
    final VideoCaptureFragment captureFragment;
    final Activity activity;

    RecorderCallback(VideoCaptureFragment captureFragment, Activity activity) {
        this.captureFragment = captureFragment;
        this.activity = activity;
    }

    @Override
    public void onRecordError(final Throwable error) {
        // Logged before the activity check, so errors are recorded even after the screen is gone.
        Logger.w(VideoCaptureFragment.TAG, "record error: " + error);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // String.valueOf makes a null message show as "null".
                Toast.makeText(activity, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
