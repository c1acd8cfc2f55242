/*
 * Draws after the superclass, so the foreground lies over the loaded picture; with no drawable
 * held the view draws like a plain AsyncImageView.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ss.android.image.AsyncImageView;

/**
 * An AsyncImageView that draws a foreground drawable over its picture (a mask or frame).
 */
public class ForeGroundImageView extends AsyncImageView {

    private Drawable foregroundDrawable;

    public ForeGroundImageView(Context context) {
        super(context);
    }

    public ForeGroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (foregroundDrawable != null) {
            // Bounds are reset on every draw, so the drawable follows size changes without a
            // separate size hook.
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
    }
}
