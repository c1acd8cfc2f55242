/*
 * Routes clicks on the capture screen's buttons to the capture fragment by view id: delete, record
 * toggle, finish recording, and the album thumbnail or local upload button, which both open the
 * gallery. A click on any other view id does nothing.
 */
package com.ss.android.mediamaker.video;

import android.view.View;

import com.ss.android.resources.R;

/**
 * 拍摄页按钮事件
 */
class ActionButtonListener implements View.OnClickListener {

    /**
     * Every handled click calls into this fragment, so the listener must be created with a
     * non-null one.
     */
    final VideoCaptureFragment captureFragment;

    ActionButtonListener(VideoCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        final int deleteBtn = R.id.video_capture_delete_btn;
        if (id == deleteBtn) {
            captureFragment.onDeleteClick();
        } else if (id == R.id.video_capture_control_btn) {
            captureFragment.toggleRecord();
///////////////////////////////////////////////////////////////////////////
//          完成视频拍摄
///////////////////////////////////////////////////////////////////////////
        } else if (id == R.id.video_capture_finish_btn) {
            captureFragment.finishRecording();

///////////////////////////////////////////////////////////////////////////
//          打开本地媒体库
///////////////////////////////////////////////////////////////////////////
        } else if (id == R.id.video_album_thumbnail_pic ||
                id == R.id.video_capture_local_upload_btn) {
            // Two different views share this one action, so the gallery opens from either the
            // album thumbnail or the upload button.
            captureFragment.openGallery();
        }
    }
}
