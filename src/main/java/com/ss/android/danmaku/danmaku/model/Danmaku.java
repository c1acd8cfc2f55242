package com.ss.android.danmaku.danmaku.model;

import com.ss.android.danmaku.danmaku.model.android.DanmakuRenderer;

/**
 * One danmaku (bullet comment) ready to draw: its text, the video time it appears at and how it
 * is drawn (size, colours, padding, score badge, border for the user's own danmaku).
 */
public class Danmaku {

    /** How long a danmaku stays on screen, in ms. */
    public static final long SHOW_DURATION = 8000L;

    public final int type;
    public long id;
    public String text;
    public float textSize;
    public int textColor;
    public int shadowColor;
    /** 0 draws no border; the user's own danmaku get one. */
    public int borderColor;
    /** 0-255. */
    public int alpha = 255;
    public int paddingTop;
    public int paddingBottom;
    public int priority;
    public long userId;
    public long deviceId;
    /** 1 ordered (red), 2 hottest (blue), 0 plain. */
    public int tagType;
    public int renderFlag;
    /** Likes minus dislikes. */
    public int score;
    public boolean scoreVisible;
    public int scoreWidth;
    public DanmakuRenderer renderer;

    private long time;
    private DanmakuTimer timer;

    public Danmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    /**
     * True while the timer is within SHOW_DURATION from this danmaku's time.
     */
    public boolean isShowing() {
        if (timer == null) {
            return false;
        }
        long elapsed = timer.currentTime() - time;
        return elapsed >= 0 && elapsed < SHOW_DURATION;
    }

    /**
     * How far this danmaku is through its time on screen, 0 to 1.
     */
    public float getProgress() {
        if (timer == null) {
            return 0f;
        }
        long elapsed = timer.currentTime() - time;
        return Math.max(0f, Math.min(1f, elapsed / (float) SHOW_DURATION));
    }
}
