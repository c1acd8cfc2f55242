package com.ss.android.mediamaker.video;

import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.ss.android.media.model.VideoAttachment;

/**
 * 视频拼接线程
 */
class ContactVideoThread extends Thread {

    final VideoCaptureFragment captureFragment;

    ContactVideoThread(VideoCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    /**
     * While this runs, handling is true. The finally block resets it even when the concat throws.
     */
    @Override
    public void run() {
        captureFragment.handling = true;
        try {
            VideoAttachment attachment = null;
            // A result of 0 means the concat succeeded. Any other value is logged, and a null
            // attachment is sent.
            final int res = captureFragment.recorder.concatVideo();
            if (res == 0) {
                attachment = new VideoAttachment();
                attachment.setVideoPath(captureFragment.recorder.getVideoPath());
                attachment.setDuration(captureFragment.recorder.getDuration());
                attachment.setCreateType("shooting");
                attachment.setWidth(captureFragment.recordWidth);
                attachment.setHeight(captureFragment.recordHeight);
            } else {
                Logger.d(VideoCaptureFragment.TAG, "contact video fail res = " + res);
            }
            // Message 100 always carries either the built attachment or null. If an exception is
            // thrown before this send, release builds send it with null from the catch block.
            final Message msg = captureFragment.handler.obtainMessage(100);
            msg.obj = attachment;
            captureFragment.handler.sendMessage(msg);
        } catch (Throwable t) {
            // Debug builds rethrow the error wrapped. Other builds send message 100 with null.
            if (Logger.debug()) {
                throw new IllegalStateException(t);
            }
            captureFragment.handler.sendEmptyMessage(100);
        } finally {
            captureFragment.handling = false;
        }
    }
}
