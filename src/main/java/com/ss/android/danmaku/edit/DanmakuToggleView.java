package com.ss.android.danmaku.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.ss.android.danmaku.R;

/**
 * Danmaku button with a press animation. A press plays the Lottie animation (red when pressed on
 * the left half, blue on the right half); when it ends the colour layer behind the button flashes
 * that colour, the label takes it and the input of the bound edit block opens.
 * <p>
 * The field names are the ones CompositionLoadListener and ColorAnimationEndListener use.
 */
public class DanmakuToggleView extends FrameLayout {
    static final String ANIMATION_ASSET = "danmaku/danmaku_toggle.json";
    private static final long PRESS_DURATION = 120L;

    /** Raw x of the press in progress; 0 while there is none, and loads finishing then are ignored. */
    float downRawX;
    /** The view that plays the press animation. */
    LottieAnimationView DEBUG;
    /** Colour layer behind the button. */
    ColorFadeView fullscreen;
    /** The button label, tinted with the chosen colour. */
    TextView keyboardListener;
    /** Whether a press may open the input; false while sending is disabled. */
    boolean playerListener = true;
    /** The press (shrink) animation; the input opens only once it has stopped. */
    Animator pausedVideo;
    /** The preloaded press animation, set by CompositionLoadTask through CompositionSetter. */
    LottieComposition composition;
    private DanmuEditBlock editBlock;

    public DanmakuToggleView(Context context) {
        this(context, null);
    }

    public DanmakuToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullscreen = new ColorFadeView(context);
        addView(fullscreen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        DEBUG = new LottieAnimationView(context);
        DEBUG.setVisibility(View.GONE);
        addView(DEBUG, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        keyboardListener = new TextView(context);
        keyboardListener.setGravity(Gravity.CENTER);
        addView(keyboardListener, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    void onEditClick() {
        if (editBlock != null) {
            editBlock.onEditClick();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new CompositionLoadTask(this, ANIMATION_ASSET));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                final boolean red = ev.getX() < getWidth() / 2f;
                AnimatorSet press = new AnimatorSet();
                press.playTogether(ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 0.9f),
                        ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 0.9f));
                press.setDuration(PRESS_DURATION);
                press.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (downRawX == 0) {
                            return;
                        }
                        DEBUG.setVisibility(View.VISIBLE);
                        CompositionLoadListener listener = new CompositionLoadListener(DanmakuToggleView.this, red);
                        if (composition != null) {
                            listener.onCompositionLoaded(composition);
                        } else {
                            LottieComposition.Factory.fromAssetFileName(getContext(), ANIMATION_ASSET, listener);
                        }
                    }
                });
                pausedVideo = press;
                press.start();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downRawX = 0;
                if (pausedVideo != null) {
                    pausedVideo.cancel();
                }
                DEBUG.cancelAnimation();
                DEBUG.setVisibility(View.GONE);
                setScaleX(1f);
                setScaleY(1f);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
