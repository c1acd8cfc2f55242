/*
 * An image span that puts its whole drawable above the baseline and reserves extra space on either
 * side. getSize reports metrics from the drawable's bounds, so the line grows to fit the image.
 * draw shifts right by leftOffset. It then uses the parent's drawing when the image is taller than
 * the font, or centres the image in the font's ascent-to-descent box.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BottomAlignedImageSpan extends AppImageSpan {
    /**
     * Both offsets add to the reported width, but only leftOffset moves the image; rightOffset is
     * trailing space.
     */
    public int leftOffset;
    public int rightOffset;


    public BottomAlignedImageSpan(Context context, int drawableId, int alignment) {
        super(context, drawableId, alignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, FontMetricsInt fm) {
        Rect r = getDrawable().getBounds();
        if (fm != null) {
            // Uses bounds.bottom as the height, so it assumes the bounds start at 0. An image 40
            // high gives ascent and top -40 and descent and bottom 0.
            fm.ascent = -r.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return r.right + leftOffset + rightOffset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        x += leftOffset;

        Drawable b = getDrawable();
        FontMetricsInt fm = paint.getFontMetricsInt();
        int delta = fm.bottom - fm.top;

        // delta is the font's full top-to-bottom height. Font top -30 and bottom 8 give 38: a
        // 40-high image goes to super.draw, while a 20-high image takes the centred branch.
        if (delta < b.getBounds().bottom) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            canvas.save();

            // Centred in the ascent..descent box, offset from the line's top. For top -30, ascent
            // -28, descent 8 and an image 20 high: (36 - 20) / 2 + 2 = 10 below the line's top.
            int transY = fm.descent - fm.ascent - b.getBounds().height();
            transY = transY / 2 + fm.ascent - fm.top + top;

            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
