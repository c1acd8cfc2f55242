package com.ss.android.media.video.widget;

import android.view.SurfaceHolder;

/**
 * Opens the video when the surface exists, starts it when the surface has the video's size, and
 * releases the player when the surface goes away.
 */
class VideoViewSurfaceCallback implements SurfaceHolder.Callback {
    final VideoView view;

    VideoViewSurfaceCallback(VideoView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        view.surfaceHolder = holder;
        view.openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        view.surfaceWidth = width;
        view.surfaceHeight = height;
        boolean validState = view.targetState == 3;
        boolean hasValidSize = view.videoWidth == width && view.videoHeight == height;
        if (view.mediaPlayer != null && validState && hasValidSize) {
            if (view.seekWhenPrepared != 0) {
                view.seekTo(view.seekWhenPrepared);
            }
            view.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceHolder = null;
        view.release(true);
    }
}
