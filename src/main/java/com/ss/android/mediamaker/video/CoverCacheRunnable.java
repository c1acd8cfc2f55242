package com.ss.android.mediamaker.video;

import com.ss.android.mediamaker.video.thumbnail.CoverCapturer;

/**
 * Saves the frame at the chosen time as the video's cover, then tells the picker: message 1 done,
 * 2 failed.
 */
class CoverCacheRunnable implements Runnable {
    final VideoCoverPickFragment fragment;

    CoverCacheRunnable(VideoCoverPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        boolean ok = fragment.getContext() != null && fragment.attachment != null
                && new CoverCapturer().captureCover(fragment.getContext(), fragment.attachment, fragment.timestamp);
        fragment.weakHandler.sendEmptyMessage(ok ? 1 : 2);
    }
}
