/*
 * Handles the outcome of the camera, storage and audio permission request made by
 * MediaMakerDependAdapter.startVideoCapture. On grant it makes sure a camera exists and that the
 * camera permission check passes. It then starts video capture with an intent aimed at
 * VideoEditActivity that carries the optional event position. On denial it shows a toast naming
 * the denied permission, but only on Android versions below 23.
 */
package com.ss.android.mediamaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.common.app.permission.CameraPermissionChecker;
import com.ss.android.common.app.permission.PermissionTask;
import com.ss.android.media.camera.CameraHelper;
import com.ss.android.mediamaker.video.VideoCaptureActivity;
import com.ss.android.mediamaker.video.VideoEditActivity;
import com.ss.android.ugc.R;

class CameraPermissionCallback extends PermissionTask {
    final MediaMakerDependAdapter adapter;
    final Activity activity;
    final AccountLoginDialog.Position position;

    CameraPermissionCallback(MediaMakerDependAdapter mediaMakerDependAdapter, Activity activity, AccountLoginDialog.Position position) {
        this.adapter = mediaMakerDependAdapter;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onGranted() {
        // A camera count of zero or less ends here with a toast, and nothing is launched.
        if (CameraHelper.getCameraCount() <= 0) {
            ToastUtils.showToast(this.activity, R.string.no_available_camera);
        } else {
            // a check that throws does not block the capture
            try {
                if (!CameraPermissionChecker.isGranted()) {
                    // A failed check shows the denial toast and stops before any activity starts.
                    ToastUtils.showToast(this.activity, R.string.video_camera_permission_deny);
                    return;
                }
            } catch (Exception e) {
            }
            Intent intent = new Intent(this.activity, VideoEditActivity.class);
            if (this.position != null) {
                // The position extra is added only when one was given; the one-argument
                // startVideoCapture passes null.
                intent.putExtra("event_position", this.position);
            }
            VideoCaptureActivity.startCapture(this.activity, intent, 2);
        }
    }

    @Override
    public void onDenied(String s) {
        // From API 23 on no toast is shown here, and permission strings other than these three
        // show nothing on any version.
        if (Build.VERSION.SDK_INT < 23) {
            if ("android.permission.CAMERA".equals(s)) {
                ToastUtils.showToast(this.activity, R.string.video_camera_permission_deny);
            } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(s)) {
                ToastUtils.showToast(this.activity, R.string.video_sdcard_permission_deny);
            } else if ("android.permission.RECORD_AUDIO".equals(s)) {
                ToastUtils.showToast(this.activity, R.string.video_audio_permission_deny);
            }
        }
    }
}
