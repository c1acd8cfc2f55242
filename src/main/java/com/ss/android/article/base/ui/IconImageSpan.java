/*
 * Replaces a text range with a drawable whose height equals the paint's ascent-to-descent height
 * and whose width keeps the drawable's aspect ratio; draw() reuses getSize() for the width, so the
 * space reserved and the icon drawn match.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.ReplacementSpan;

/**
 * Replaces the characters it spans with an icon sized to the text, aligned by mode
 * (0 baseline, 1 centred on the text).
 */
public class IconImageSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final int align;

    public IconImageSpan(Context context, int resId, int align) {
        this.drawable = ContextCompat.getDrawable(context, resId);
        this.align = align;
    }

    private int iconSize(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return fm.descent - fm.ascent;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (drawable == null) {
            return 0;
        }
        int height = iconSize(paint);
        // Integer scaling: text height 40 and a 20x10 drawable give width 80; without an intrinsic
        // height the icon is square.
        int width = drawable.getIntrinsicHeight() > 0
                ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (drawable == null) {
            return;
        }
        int height = iconSize(paint);
        int width = getSize(paint, text, start, end, null);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Mode 1 centres on the middle of ascent and descent, e.g. y 100, ascent -30, descent 10,
        // height 40 gives 100 - 10 - 20 = 70; any other mode puts the icon's bottom on the
        // baseline, at 60.
        int iconTop = align == 1 ? y + (fm.ascent + fm.descent) / 2 - height / 2 : y - height;
        drawable.setBounds(0, 0, width, height);
        canvas.save();
        canvas.translate(x, iconTop);
        drawable.draw(canvas);
        canvas.restore();
    }
}
