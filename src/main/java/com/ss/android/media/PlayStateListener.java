package com.ss.android.media;

/**
 * Told when a video view starts playing (true) or is paused (true when the user paused it).
 */
public interface PlayStateListener {
    void onPlayStateChanged(boolean state);
}
