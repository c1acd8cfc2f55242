package com.ss.android.mediamaker.video.thumbnail;

import android.media.MediaPlayer;

/**
 * The preview reached the sought frame: it stops there and the next seek is allowed.
 */
class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
    final CoverSeekHelper helper;

    SeekCompleteHandler(CoverSeekHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (helper.videoView != null && helper.videoView.isPlaying()) {
            helper.videoView.pause();
        }
        helper.canSeek = true;
    }
}
