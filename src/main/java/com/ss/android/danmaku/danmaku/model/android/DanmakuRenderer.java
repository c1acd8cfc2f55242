/*
 * Measures and draws one Danmaku with reused Paint and RectF objects. Paint settings carry over
 * between calls, so each method sets the text size first. draw relies on measureWidth and
 * measureHeight to size the border, so the three must stay consistent.
 */
package com.ss.android.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ss.android.danmaku.danmaku.model.Danmaku;

/**
 * Draws one danmaku: its text with a shadow, the score badge when shown and a border round the
 * user's own danmaku.
 */
public class DanmakuRenderer {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public DanmakuRenderer() {
        // The border is an outline only, so the text inside stays visible.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
    }

    public float measureWidth(Danmaku danmaku) {
        textPaint.setTextSize(danmaku.textSize);
        // Null text counts as zero wide; only the score badge width, if shown, remains.
        float width = danmaku.text != null ? textPaint.measureText(danmaku.text) : 0f;
        return width + (danmaku.scoreVisible ? danmaku.scoreWidth : 0);
    }

    public float measureHeight(Danmaku danmaku) {
        textPaint.setTextSize(danmaku.textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the line height; for example, ascent -20,
        // descent 5 and paddings 4 and 4 give 33.
        return fm.descent - fm.ascent + danmaku.paddingTop + danmaku.paddingBottom;
    }

    /**
     * Draws the danmaku with its top left corner at (left, top).
     */
    public void draw(Canvas canvas, Danmaku danmaku, float left, float top) {
        if (danmaku.text == null) {
            return;
        }
        textPaint.setTextSize(danmaku.textSize);
        textPaint.setColor(danmaku.textColor);
        textPaint.setAlpha(danmaku.alpha);
        textPaint.setShadowLayer(2f, 1f, 1f, danmaku.shadowColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the negative ascent moves the baseline down: top 100, paddingTop 4 and
        // ascent -20 give 124.
        float baseline = top + danmaku.paddingTop - fm.ascent;
        canvas.drawText(danmaku.text, left, baseline, textPaint);
        float textWidth = textPaint.measureText(danmaku.text);
        if (danmaku.scoreVisible) {
            // The score starts after the text with a gap of a sixth of scoreWidth; a scoreWidth of
            // 60 leaves 10 px.
            canvas.drawText(String.valueOf(danmaku.score), left + textWidth + danmaku.scoreWidth / 6f, baseline, textPaint);
        }
        if (danmaku.borderColor != 0) {
            borderPaint.setColor(danmaku.borderColor);
            // The border reaches 4 px beyond the measured width on each side and spans the full
            // measured height, including padding.
            rect.set(left - 4, top, left + measureWidth(danmaku) + 4, top + measureHeight(danmaku));
            // A corner radius of half the height gives rounded, pill-shaped ends.
            canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, borderPaint);
        }
    }
}
