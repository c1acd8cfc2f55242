/*
 * Blinks a view by fading its alpha, and pulses it with a short scale animation. The blink's
 * animator is stored on the view under a tag so that stopBlink can find and cancel it later;
 * startBlink calls stopBlink first, so at most one blink runs on a view.
 */
package com.ss.android.media.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ss.android.media.R;

/**
 * The recording screen's small animations: a blinking dot while recording and a pulse of the
 * record button.
 */
public class ViewAnimationUtils {
    private static final int TAG_BLINK = R.id.view_animation_blink;

    private ViewAnimationUtils() {
    }

    public static void startBlink(View view) {
        if (view == null) {
            return;
        }
        stopBlink(view);
        // 500 ms each way, repeating reversed without end: one fade out and back in takes 1000 ms.
        ObjectAnimator blink = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        blink.setDuration(500);
        blink.setRepeatMode(ValueAnimator.REVERSE);
        blink.setRepeatCount(ValueAnimator.INFINITE);
        view.setTag(TAG_BLINK, blink);
        blink.start();
    }

    public static void stopBlink(View view) {
        if (view == null) {
            return;
        }
        Object running = view.getTag(TAG_BLINK);
        if (running instanceof Animator) {
            ((Animator) running).cancel();
        }
        view.setTag(TAG_BLINK, null);
        // Cancelling leaves alpha wherever the fade stopped, so it is reset to fully opaque.
        view.setAlpha(1f);
    }

    /**
     * Shrinks the view a little and back; the listener hears the end.
     */
    public static void startPulse(View view, Animation.AnimationListener listener) {
        if (view == null) {
            return;
        }
        ScaleAnimation pulse = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(150);
        pulse.setRepeatMode(Animation.REVERSE);
        // One reversed repeat shrinks the view to 85% about its centre in 150 ms and grows it back
        // in 150 ms, so the listener hears the end after 300 ms.
        pulse.setRepeatCount(1);
        if (listener != null) {
            pulse.setAnimationListener(listener);
        }
        view.startAnimation(pulse);
    }
}
