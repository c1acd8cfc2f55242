/*
 * An ImageView that plays a two-stage "digg" pop. expandAnimation scales the icon in from zero
 * with overshoot over 300 ms. DiggStartListener shows the view when that animation starts and,
 * when it ends, starts animationSet, which scales the icon to 1.5x and fades it out over 100 ms
 * before the view is hidden again. expandAnimation is not started in this class. create() attaches
 * a new view to a supported parent, sized to the icon's measured size.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.ripple.compat.ThemeUtils;

public class DiggAnimationView extends ImageView {
    int iconResId = AppResources.DrawableRes.add_all_dynamic;
    /**
     * Both scale animations pivot at the view's centre (0.5 relative to self), so the icon grows
     * and pulses in place.
     */
    ScaleAnimation expandAnimation
            = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    ScaleAnimation pulseAnimation
            = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    AlphaAnimation fadeAnimation
            = new AlphaAnimation(1.0f, 0.0f);
    /**
     * false means each child keeps its own interpolator: the pulse is linear and the fade uses its
     * default.
     */
    AnimationSet animationSet = new AnimationSet(false);
    DisplayMetrics metrics = new DisplayMetrics();
    AppData settings;
    /**
     * Static, so all instances share them and every create() overwrites them with its latest
     * measurement.
     */
    private static int measuredWidth = 0;
    private static int measuredHeight = 0;
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2f);
    private LinearInterpolator linearInterpolator = new LinearInterpolator();

    public DiggAnimationView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Returns null for a parent that is not a RelativeLayout, LinearLayout or FrameLayout, so
     * callers must check the result.
     */
    public static DiggAnimationView create(ViewGroup parent) {
        if (!canAttachTo(parent)) {
            return null;
        }
        DiggAnimationView v = new DiggAnimationView(parent.getContext());
        v.setId(AppResources.IdRes.digg_animation_view);
        // GONE in a LinearLayout so the hidden view takes no space in the row. Other parents get
        // INVISIBLE, which keeps it laid out.
        v.setVisibility(parent instanceof LinearLayout ? View.GONE : View.INVISIBLE);
        // UNSPECIFIED specs let the view take the icon's intrinsic size. updateIcon has already
        // run in the constructor, so the size comes from the real drawable.
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        measuredWidth = v.getMeasuredWidth();
        measuredHeight = v.getMeasuredHeight();
        parent.addView(v, new ViewGroup.LayoutParams(measuredWidth, measuredHeight));
        return v;
    }

    private static boolean canAttachTo(ViewGroup parent) {
        if (parent instanceof RelativeLayout
                || parent instanceof LinearLayout
                || parent instanceof FrameLayout) {
            return true;
        }
        return false;
    }

    public void onPositionChanged(View parent, float x, float y) {
    }

    /**
     * Swapping the drawable here does not update the static measured size or the layout params set
     * in create().
     */
    public void updateIcon(boolean updateForNight) {
        int resId = ThemeUtils.getResId(iconResId, updateForNight);
        setImageDrawable(getResources().getDrawable(resId));
    }

    private void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        settings = AppData.getInstance();
        // This must run before create() measures the view, or the view would measure with no
        // drawable.
        updateIcon(false);

        expandAnimation.setInterpolator(overshootInterpolator);
        expandAnimation.setDuration(300);
        pulseAnimation.setInterpolator(linearInterpolator);
        pulseAnimation.setDuration(100);
        fadeAnimation.setDuration(100);
        animationSet.addAnimation(pulseAnimation);
        animationSet.addAnimation(fadeAnimation);

        // Chains the stages: DiggStartListener starts animationSet when expandAnimation ends.
        expandAnimation.setAnimationListener(new DiggStartListener(this));

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Ends GONE in a LinearLayout, INVISIBLE elsewhere, as in create().
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(getParent() instanceof LinearLayout ? View.GONE : View.INVISIBLE);
            }
        });
    }
}
