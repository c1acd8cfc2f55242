package com.ss.android.danmaku.danmaku.model.android;

import com.ss.android.danmaku.danmaku.model.Danmaku;

/**
 * Creates danmaku for a context; type 1 is a danmaku scrolling right to left.
 */
public class DanmakuFactory {

    public Danmaku create(int type, DanmakuContext context) {
        Danmaku danmaku = new Danmaku(type);
        if (context != null) {
            danmaku.renderer = context.renderer;
        }
        return danmaku;
    }
}
