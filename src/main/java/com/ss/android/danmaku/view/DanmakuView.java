/*
 * Paints the danmaku of the bound list that report themselves as showing, and keeps requesting
 * frames while any does. Each one gets its x from its progress and its y from its index in the
 * snapshot, and is drawn by its own renderer or a shared fallback.
 */
package com.ss.android.danmaku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.article.base.feedlist.danmaku.DanmakuConfig;
import com.ss.android.danmaku.danmaku.model.Danmaku;
import com.ss.android.danmaku.danmaku.model.DanmakuTimer;
import com.ss.android.danmaku.danmaku.model.android.AndroidDanmakuList;
import com.ss.android.danmaku.danmaku.model.android.DanmakuRenderer;

import java.util.List;

/**
 * Draws the danmaku of a list that are on screen at the timer's position: each scrolls from the
 * right edge to the left over Danmaku.SHOW_DURATION, on lines taken in turn. The bound
 * DanmakuConfig keeps the per-group state.
 */
public class DanmakuView extends View {

    private static final int MAX_LINES = 4;

    private DanmakuConfig config;
    private AndroidDanmakuList danmakuList;
    private DanmakuTimer timer;
    private final DanmakuRenderer fallbackRenderer = new DanmakuRenderer();

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuConfig getConfig() {
        return config;
    }

    public void setConfig(DanmakuConfig config) {
        this.config = config;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no list or timer bound, nothing is drawn and no further frame is requested.
        if (danmakuList == null || timer == null) {
            return;
        }
        List<Danmaku> items = danmakuList.snapshot();
        boolean anyShowing = false;
        for (int i = 0; i < items.size(); i++) {
            Danmaku danmaku = items.get(i);
            if (!danmaku.isShowing()) {
                continue;
            }
            anyShowing = true;
            DanmakuRenderer renderer = danmaku.renderer != null ? danmaku.renderer : fallbackRenderer;
            float width = renderer.measureWidth(danmaku);
            float height = renderer.measureHeight(danmaku);
            // At progress 0 the left edge sits at the view's right edge, and at progress 1 the
            // right edge reaches x 0; in a 1000 px view, a 200 px danmaku at progress 0.5 gets
            // left = 1000 - 0.5 * 1200 = 400.
            float left = getWidth() - danmaku.getProgress() * (getWidth() + width);
            // The line is the index in the whole snapshot modulo MAX_LINES, so danmaku not showing
            // also count; index 5 with height 40 gives top 40.
            float top = (i % MAX_LINES) * height;
            if (top + height <= getHeight()) {
                renderer.draw(canvas, danmaku, left, top);
            }
        }
        // Frames stop once nothing is showing.
        if (anyShowing) {
            postInvalidateOnAnimation();
        }
    }
}
