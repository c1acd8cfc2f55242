/*
 * Runs CoverCapturer on the owner's attachment, passing 0, and sends message 1 to the owner's
 * messageHandler only when the capture succeeds; a failure sends nothing.
 */
package com.ss.android.mediamaker.video;

import com.ss.android.mediamaker.video.thumbnail.CoverCapturer;

class VideoConcatTask implements Runnable {

    final VideoEditFragment owner;

    VideoConcatTask(VideoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CoverCapturer generator = new CoverCapturer();
        if (generator.captureCover(owner.getContext(), owner.attachment, 0)) {
            owner.messageHandler.sendMessage(owner.messageHandler.obtainMessage(1));
        }
    }
}
