package com.ss.android.danmaku.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain colour layer that fades its background from the current colour to a new one.
 */
public class ColorFadeView extends View {
    private static final long FADE_DURATION = 300L;

    private int currentColor = Color.TRANSPARENT;
    private ValueAnimator fade;

    public ColorFadeView(Context context) {
        this(context, null);
    }

    public ColorFadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(currentColor);
    }

    /**
     * Shows the layer and fades it to color; endAction (may be null) runs once the colour is
     * reached. A fade still running is cancelled first and the new one starts from where it was.
     */
    public void animateToColor(int color, final Runnable endAction) {
        if (fade != null) {
            fade.cancel();
        }
        setVisibility(VISIBLE);
        fade = ValueAnimator.ofArgb(currentColor, color);
        fade.setDuration(FADE_DURATION);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentColor = (Integer) animation.getAnimatedValue();
                setBackgroundColor(currentColor);
            }
        });
        fade.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && endAction != null) {
                    endAction.run();
                }
            }
        });
        fade.start();
    }
}
