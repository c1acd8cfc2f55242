/*
 * Stands in for Lottie 2.x (com.airbnb.lottie), which is not served in a version that works with
 * support library 28 here. The view shows its composition as a plain static placeholder (an empty
 * rounded frame of the composition's size); playing runs a timer of the composition's duration so
 * animator listeners get their start and end calls as with real Lottie.
 */
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view that holds a LottieComposition and "plays" it as a static placeholder.
 */
public class LottieAnimationView extends AppCompatImageView {

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF placeholderRect = new RectF();
    private LottieComposition composition;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        placeholderPaint.setStyle(Paint.Style.STROKE);
        placeholderPaint.setStrokeWidth(2f);
        placeholderPaint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
        animator.setDuration(composition != null ? composition.getDuration() : 0);
        requestLayout();
        invalidate();
    }

    public LottieComposition getComposition() {
        return composition;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        animator.removeListener(listener);
    }

    public void playAnimation() {
        animator.start();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public float getProgress() {
        return (Float) animator.getAnimatedValue();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (composition != null && getDrawable() == null) {
            setMeasuredDimension(resolveSize(composition.getWidth(), widthMeasureSpec),
                    resolveSize(composition.getHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (composition != null && getDrawable() == null) {
            float inset = placeholderPaint.getStrokeWidth();
            placeholderRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            float radius = Math.min(getWidth(), getHeight()) / 4f;
            canvas.drawRoundRect(placeholderRect, radius, radius, placeholderPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
