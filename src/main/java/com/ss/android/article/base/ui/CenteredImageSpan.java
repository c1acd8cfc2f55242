/*
 * An image span that centres its drawable vertically in the line. getSize shapes the line's
 * metrics from the drawable's height and the font's height, and draw moves the canvas to the
 * middle of the line box. The padding fields add to the reported width and are 0 here.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 将图片居中的span
 */
public class CenteredImageSpan extends AppImageSpan {
    private int leftPadding = 0;
    private int rightPadding = 0;

    public CenteredImageSpan(Context context, int drawableId) {
        super(context, drawableId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d != null) {
            Rect rect = d.getBounds();

            if (fm != null) {
                FontMetricsInt pfm = paint.getFontMetricsInt();
                int fontHeight = pfm.bottom - pfm.top;
                int drHeight = rect.bottom - rect.top;

                // For a drawable 40 high and a font 36 high: top = 20 - 9 = 11 and bottom = 20 + 9
                // = 29. That gives ascent -29 and descent 11, so the line is exactly 40 high and
                // the image's middle sits 9 above the baseline.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = fm.ascent;
                fm.bottom = top;
                fm.descent = top;
            }

            return rect.width() + leftPadding + rightPadding;
        }

        // A missing drawable takes no width and leaves fm unchanged.
        return 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if (d != null) {
            canvas.save();
            // For a line with top 0 and bottom 40, a 20-high image is moved to y = 10. This uses
            // bounds.bottom, so it assumes the bounds start at 0.
            int transy = (bottom - top - d.getBounds().bottom) / 2 + top;
            canvas.translate(leftPadding + x, transy);
            d.draw(canvas);
            canvas.restore();
        }
    }
}
