package com.ss.android.article.base.feature.video;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

/**
 * What the player layout tells its controller: surface changes, the taps on its buttons and seek
 * bar, and the questions it asks about the playback state.
 */
public interface MediaListener {

    boolean isBusy();

    boolean isPaused();

    boolean isTransitioning();

    boolean isLive();

    void setFullscreen(boolean fullscreen);

    void onControlsToggled(boolean shown);

    void onClarityChanged();

    long getPosition();

    String getVideoId();

    void onSurfaceAvailable(IMediaLayout layout, Surface surface);

    void onSurfaceAvailable(IMediaLayout layout, SurfaceHolder holder);

    void onSurfaceDestroyed(IMediaLayout layout, Surface surface);

    void onSurfaceDestroyed(IMediaLayout layout, SurfaceHolder holder);

    /** The "continue without Wi-Fi" button of the traffic tip. */
    void onAutoPlayEnabled();

    void onMuteChanged(boolean muted);

    /** The replay button of the completion screen. */
    void onTipClosed();

    /** The retry button of the error view. */
    void onPauseClick(IMediaLayout layout, View view);

    /** The play/pause button. */
    void onPlayClick(IMediaLayout layout, View view);

    void onStartTrackingTouch(IMediaLayout layout, SeekBar seekBar);

    void onStopTrackingTouch(IMediaLayout layout, SeekBar seekBar);

    void onProgressChanged(IMediaLayout layout, SeekBar seekBar, int progress, boolean fromUser);

    /** The "play next" cover. */
    void onNextClick(View view);
}
