package com.ss.android.danmaku.danmaku.model;

/**
 * The play position danmaku are shown against, in ms into the video. The player side updates it;
 * danmaku and the view read it.
 */
public class DanmakuTimer {

    private volatile long currentTime;

    public void update(long timeMs) {
        currentTime = timeMs;
    }

    public long currentTime() {
        return currentTime;
    }
}
