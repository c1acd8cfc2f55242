/*
 * Draws a stack of placeholder feed items as grey bars and sweeps a lighter gradient band across
 * them. startAnim() runs an endless 0-to-1 animator whose value is stored as progress each frame
 * before a redraw, and onDraw() turns that progress into the band's position. Hiding or detaching
 * the view stops the animator; showing it again does not restart it, so startAnim() must be called
 * again.
 */
package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The placeholder shown while a list loads: grey rows of a feed item with a light band sweeping
 * across them.
 */
public class LoadingFlashView extends View {

    private static final int BASE_COLOR = 0xffeeeeee;
    private static final int FLASH_COLOR = 0xfff8f8f8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    private float progress;
    private boolean nightMode;

    public LoadingFlashView(Context context) {
        super(context);
    }

    public LoadingFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the look (night mode dims it) before it is shown. */
    public void prepare(boolean nightMode) {
        this.nightMode = nightMode;
        setAlpha(nightMode ? 0.5f : 1f);
        invalidate();
    }

    public void startAnim() {
        // Repeated calls keep the running animator instead of stacking a second one.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // Cleared so that a later startAnim() builds a fresh animator.
            animator = null;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            stopAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it does not keep invalidating a view that has left the
        // window.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float band = width / 3f;
        // The band travels from just off the left edge to just off the right: width 300 gives band
        // 100 and x from -100 at progress 0 to 300 at 1; CLAMP paints the base colour outside it.
        float x = -band + (width + band) * progress;
        paint.setShader(new LinearGradient(x, 0, x + band, 0,
                new int[]{BASE_COLOR, FLASH_COLOR, BASE_COLOR}, null, Shader.TileMode.CLAMP));
        float pad = 15 * density;
        float rowHeight = 14 * density;
        float itemHeight = 100 * density;
        // Items are 100dp tall with 15dp gaps; at density 2 tops fall at 30, 260, 490, and an item
        // is drawn only if it fits, except the first, which is drawn even in a short view.
        for (float top = pad; top + itemHeight <= getHeight() || top == pad; top += itemHeight + pad) {
            rect.set(pad, top, width - pad, top + rowHeight);
            canvas.drawRoundRect(rect, 2 * density, 2 * density, paint);
            rect.set(pad, top + rowHeight * 2, width * 0.6f, top + rowHeight * 3);
            canvas.drawRoundRect(rect, 2 * density, 2 * density, paint);
            rect.set(pad, top + rowHeight * 4, width * 0.4f, top + rowHeight * 5);
            canvas.drawRoundRect(rect, 2 * density, 2 * density, paint);
            if (getHeight() < itemHeight) {
                break;
            }
        }
    }
}
