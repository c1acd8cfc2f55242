/*
 * Builds and starts the scale and slide animations used by the kids UI, and holds three
 * process-wide on/off flags that callers toggle and read through static methods.
 * playEntranceAnimation combines a horizontal slide with a small elastic scale. scaleInAnimation
 * and playScaleIn both go through scaleInWith, which creates the animation and starts it on the
 * view at once. All state is static, so every caller shares the same flags.
 */
package com.ss.android.kids.ui.anim;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.kids.ui.interpolator.ElasticInterpolator;

/**
 * 动画工具类
 *
 */
public class AnimHelper {

    /**
     * Static flags shared by the whole process; only the enable, disable and is methods below
     * touch them.
     */
    private static boolean sliding = false;
    private static boolean scaling = false;
    private static boolean fading = false;

    public static void enableSliding(){
        sliding = true;
    }

    public static void disableSliding(){
        sliding = false;
    }

    public static void enableScaling(){
        scaling = true;
    }

    public static void disableScaling(){
        scaling = false;
    }

    public static void enableFading(){
        fading = true;
    }

    public static void disableFading(){
        fading = false;
    }

    public static boolean isSliding() {
        return sliding;
    }

    public static boolean isScaling() {
        return scaling;
    }

    public static boolean isFading() {
        return fading;
    }

    /**
     * Slides the view in from one screen width to the right over 1200 ms while it grows from 90%
     * to full size about its centre over 550 ms. startOffset delays the whole set in milliseconds,
     * and a null view does nothing.
     */
    public static void playEntranceAnimation(View view, int startOffset){
        if (view != null) {
            int widthPixels = UIUtils.getScreenWidth(view.getContext());
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    widthPixels,
                    0.f,
                    0f,
                    0.f);
            translateAnimation.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
            translateAnimation.setDuration(1200);

            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0.9f,
                    1.f,
                    0.9f,
                    1.f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            ElasticInterpolator interpolator = new ElasticInterpolator(0.75f);
            scaleAnimation.setInterpolator(interpolator);
            scaleAnimation.setDuration(550);

            // false keeps each child's own interpolator, so the slide eases along its bezier curve
            // while the scale follows the elastic curve.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setStartOffset(startOffset);
            view.startAnimation(animationSet);
        }
    }

    /**
     * Returns the already started animation so callers can attach a listener; it only begins on
     * the next drawn frame, so a listener set right after this call still gets onAnimationStart.
     */
    public static Animation scaleInAnimation(View view) {
        return scaleInWith(view, 0.4f);
    }

    public static void playScaleIn(View view) {
        scaleInWith(view, 0.4f);
    }

    /**
     * Scales from scale to full size about the view centre, so 0.4 grows the view from 40% to 100%
     * in 550 ms; returns null when view is null.
     */
    private static Animation scaleInWith(View view, float scale) {
        Animation animation = null;
        if(view != null) {
            animation = new ScaleAnimation(
                    scale,
                    1.f,
                    scale,
                    1.f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            ElasticInterpolator interpolator = new ElasticInterpolator(0.75f);
            animation.setInterpolator(interpolator);
            animation.setDuration(550);
            view.startAnimation(animation);
        }
        return animation;
    }
}
