/*
 * Shows a full-screen pull-to-refresh guide over an activity. First a text pops in, then a hand
 * slides into place, then an arrow slides and fades in; the whole sequence plays twice, and then
 * the dialog dismisses itself. The content view is inflated once, and a one-shot pre-draw listener
 * calls alignHand once sizes exist, which starts the text animation. Each stage's end listener
 * posts the next stage with a delay: the hand at 700ms, the arrow at 1100ms, and the replay or
 * dismiss 800ms after the hand ends. Touches are forwarded to the activity's decor view.
 */
package com.ss.android.article.base.feature.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.common.dialog.OverlayDialog;
import com.ss.android.common.dialog.OverlayWindow;
import com.ss.android.newmedia.NewMediaApplication;

import java.lang.ref.WeakReference;

public class PullToRefreshGuideDialog extends OverlayDialog {

    protected ImageView arrowView;
    protected View handLayout;
    protected TextView handText;
    /**
     * True until the first sequence ends; GuideDismissRunnable uses it to allow exactly one
     * replay.
     */
    protected boolean firstShow = true;
    /**
     * Held weakly so the dialog does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activityRef;
    /**
     * 47dp converted to pixels; both the hand and arrow animations measure their start offset from
     * it.
     */
    private int targetOffset;
    private int handTop;

    public PullToRefreshGuideDialog(final Activity activity) {
        super(activity);
        activityRef = new WeakReference<>(activity);
        setTouchEnabled(true);
    }

    /**
     * Inflated with the application context and no parent; later calls return the same view.
     */
    @Override
    public ViewGroup createContentView() {
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(BaseApplication.getInstance());
            contentView = (ViewGroup) inflater.inflate(R.layout.dialog_pulltorefresh_guide, null, false);

            arrowView = (ImageView) contentView.findViewById(R.id.arrow);
            handLayout = contentView.findViewById(R.id.hand_layout);
            handText = (TextView) handLayout.findViewById(R.id.hand_text);

            contentView.getViewTreeObserver().addOnPreDrawListener(new GuidePreDrawListener(this));
        }
        return contentView;
    }

    @Override
    public OverlayWindow createDialog() {
        if (overlayWindow == null) {
            overlayWindow = new GuideWindowDialog(this, NewMediaApplication.getInstance());
        }
        return overlayWindow;
    }

    /**
     * While the activity is alive and not finishing, the event goes to its decor view, and that
     * result is returned; otherwise the base class handles it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Activity act = activityRef.get();
        boolean ret = true;
        if (act != null && act.getWindow() != null && !act.isFinishing()) {
            ret = act.getWindow().getDecorView().dispatchTouchEvent(event);
        } else {
            ret = super.onTouch(v, event);
        }
        return ret;
    }

    /**
     * Records the hand's laid-out top, then sets its top margin to targetOffset minus that top.
     * For example, 141px with a top of 300px gives a margin of -159.
     */
    void alignHand() {
        handTop = handLayout.getTop();
        final int targetOffset = (int) UIUtils.dip2Px(BaseApplication.getInstance(), 47);
        this.targetOffset = targetOffset;
        UIUtils.updateLayoutMargin(handLayout, -3, targetOffset - handTop, -3, -3);
        playTextAnimation();
    }

    /**
     * Scales the text from 1.5x down to 1x around its center while fading it in, both over 600ms;
     * the set's end listener schedules the hand and the arrow.
     */
    void playTextAnimation() {
        UIUtils.setViewVisibility(handText, 0);
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(600);
        animationSet.setAnimationListener(new GuideAnimationEndListener(this));
        handText.startAnimation(animationSet);
    }

    /**
     * Resets the top margin to 0, then slides the hand from targetOffset minus handTop plus half
     * its height back to rest over 800ms. For example, 141 - 300 + 80/2 gives a start 119px above
     * the resting place.
     */
    void playHandAnimation() {
        UIUtils.updateLayoutMargin(handLayout, -3, 0, -3, -3);
        final Animation scrollAnimation = new TranslateAnimation(0, 0, targetOffset - handTop
                + handLayout.getHeight() / 2, 0);
        scrollAnimation.setDuration(800);
        scrollAnimation.setInterpolator(new DecelerateInterpolator());
        scrollAnimation.setAnimationListener(new HandAnimationEndListener(this));
        handLayout.startAnimation(scrollAnimation);
    }

    /**
     * Uses the same start formula against the arrow's own top. The 400ms slide and the 300ms fade
     * share one decelerate interpolator set on the whole set.
     */
    void playArrowAnimation() {
        final Animation scrollAnimation = new TranslateAnimation(0, 0, targetOffset - arrowView.getTop()
                + arrowView.getHeight() / 2, 0);
        scrollAnimation.setDuration(400);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scrollAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setAnimationListener(new ArrowAnimationStartListener(this));
        arrowView.startAnimation(animationSet);
    }

    /**
     * Prepares the replay. It hides the arrow and the text (4 is INVISIBLE, so both keep their
     * space) and realigns the hand, which restarts the text animation.
     */
    void showIdleState() {
        UIUtils.setViewVisibility(contentView, 0);
        UIUtils.setViewVisibility(arrowView, 4);
        UIUtils.setViewVisibility(handText, 4);
        alignHand();
    }

}
