/*
 * Media player callback that sets the cover picker's seekReady flag back to true when a seek
 * finishes, so its seekTo accepts the next seek.
 */
package com.ss.android.mediamaker.video;

import android.media.MediaPlayer;

/**
 * 视频跳转完成监听器
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    final VideoCoverPickFragment fragment;

    SeekCompleteListener(VideoCoverPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        fragment.seekReady = true;
    }
}
