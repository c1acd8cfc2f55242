/*
 * Draws the loaded picture, then, for FLAG_GIF only, a translucent black rounded badge with white
 * GIF text in the bottom right corner; every other flag value draws nothing extra.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ss.android.image.AsyncImageView;

/**
 * A thumbnail that marks its kind in the bottom right corner: flag 2 draws a "GIF" badge,
 * 0 nothing.
 */
public class WatermarkImageView extends AsyncImageView {

    public static final int FLAG_NONE = 0;
    public static final int FLAG_GIF = 2;

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badge = new RectF();
    private int watermarkFlag;

    public WatermarkImageView(Context context) {
        this(context, null);
    }

    public WatermarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.argb(0x99, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        // Text size uses scaledDensity, so the label follows the user's font scale.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setWatermarkFlag(int flag) {
        // Redraws only when the flag really changes.
        if (watermarkFlag != flag) {
            watermarkFlag = flag;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (watermarkFlag == FLAG_GIF) {
            float density = getResources().getDisplayMetrics().density;
            String label = "GIF";
            float textWidth = textPaint.measureText(label);
            float pad = 3 * density;
            // The badge ends one pad from the right and bottom edges and is the text width plus
            // two pads wide and the text size plus two pads tall; at density 2 the pad is 6px.
            badge.set(getWidth() - textWidth - pad * 3, getHeight() - textPaint.getTextSize() - pad * 3,
                    getWidth() - pad, getHeight() - pad);
            canvas.drawRoundRect(badge, 2 * density, 2 * density, badgePaint);
            // Text starts one pad inside the badge, with its baseline raised by a pad and half the
            // descent.
            canvas.drawText(label, badge.left + pad, badge.bottom - pad - textPaint.descent() / 2, textPaint);
        }
    }
}
