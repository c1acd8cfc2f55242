/*
 * Builds short property animations for views and fades an activity's content out before it
 * finishes. Most factories return an unstarted animator that the caller must start;
 * interceptFinish alone starts its own. Each factory registers its animator through track in a
 * weak view-to-animator map, so cancelAnimation can find and stop the latest one for a view. A
 * second weak map marks activities whose exit fade is running, so that the finish() issued when
 * the fade ends passes through instead of starting another fade.
 */
package com.ss.android.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small view animations (fades, slides, shake) and the exit fade of activities.
 */
public final class ViewAnimator {

    private static final long DURATION = 200L;
    private static final Map<View, Animator> RUNNING = new WeakHashMap<>();
    private static final Map<Activity, Boolean> FINISHING = new WeakHashMap<>();

    private ViewAnimator() {
    }

    /**
     * False when the user turned animations off in the developer settings.
     */
    public static boolean isEnabled(Context context) {
        // A missing setting reads as 1, so animations count as enabled unless the scale is
        // explicitly 0.
        float scale = Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale > 0f;
    }

    /**
     * Only the latest animator per view is remembered; an earlier one for the same view is
     * replaced in the map but keeps running.
     */
    private static Animator track(final View view, Animator animator) {
        RUNNING.put(view, animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The entry is removed only if it is still this animator, so an older animation
                // ending late does not drop a newer one's entry.
                if (RUNNING.get(view) == animation) {
                    RUNNING.remove(view);
                }
            }
        });
        return animator;
    }

    /**
     * Cancels the animation started through this class on the view, if any.
     */
    public static void cancelAnimation(View view) {
        // Removing before cancelling means the end listener that track added finds no matching
        // entry and does nothing further.
        Animator animator = RUNNING.remove(view);
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * A horizontal shake, used to point at wrong input.
     */
    public static Animator shake(View view) {
        // Pixel offsets swing to alternating sides with shrinking size, 25, 15, then 6, and end at
        // 0, so the view settles back where it started.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                0f, 25f, -25f, 15f, -15f, 6f, -6f, 0f);
        animator.setDuration(400L);
        return track(view, animator);
    }

    public static Animator translateY(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to);
        animator.setDuration(DURATION);
        return track(view, animator);
    }

    public static Animator createTranslateAnimator(View view, float fromX, float toX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX);
        animator.setDuration(DURATION);
        return track(view, animator);
    }

    /**
     * Fades the view in from transparent over the given milliseconds.
     */
    public static Animator createAlphaAnimator(View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(duration);
        return track(view, animator);
    }

    public static Animator fadeIn(View view) {
        return fadeIn(view, DURATION);
    }

    /**
     * Makes the view visible and fades it in.
     */
    public static Animator fadeIn(final View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return track(view, animator);
    }

    /**
     * Fades the view out and then hides it.
     */
    public static Animator fadeOut(final View view) {
        // Starts from the current alpha so a view that is already partly faded does not jump to
        // opaque first.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // The framework also calls onAnimationEnd after a cancel; this flag keeps a
                // cancelled fade, for example one interrupted by a fadeIn, from hiding the view.
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    view.setVisibility(View.GONE);
                    // Alpha is restored so that a later plain setVisibility(VISIBLE) shows the
                    // view opaque.
                    view.setAlpha(1f);
                }
            }
        });
        return track(view, animator);
    }

    /**
     * Shows the view, fading and scaling it in, then tells the listener.
     */
    public static Animator createShowAnimator(View view, Animator.AnimatorListener listener) {
        Animator animator = createShowAnimator(view, DURATION);
        if (listener != null) {
            // The listener is added after the internal one, so the view is already visible when
            // the listener's onAnimationStart runs.
            animator.addListener(listener);
        }
        return animator;
    }

    public static Animator createShowAnimator(final View view, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f));
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return track(view, set);
    }

    /**
     * Fades and scales the view out, hides it, then tells the listener.
     */
    public static Animator createHideAnimator(final View view, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.8f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.8f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This runs on every end, cancelled or not, so the view is always hidden and its
                // alpha and scale are reset to 1.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
        if (listener != null) {
            set.addListener(listener);
        }
        return track(view, set);
    }

    /**
     * Called from Activity.finish(): fades the content out first and finishes afterwards.
     * Returns true while the fade runs (the caller must not finish yet), false when the
     * activity should finish now.
     */
    public static boolean interceptFinish(final Activity activity) {
        // A call while the activity is already marked is the finish() issued from the end listener
        // below (or a repeat call). It clears the mark and returns false so the activity really
        // finishes.
        if (activity == null || FINISHING.containsKey(activity) || !isEnabled(activity)
                || activity.getWindow() == null) {
            FINISHING.remove(activity);
            return false;
        }
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // With no visible content there is nothing to fade, so the activity finishes at once and
        // is not marked.
        if (content == null || !content.isShown()) {
            return false;
        }
        // The mark is set before the animation starts so that the re-entrant finish() in
        // onAnimationEnd takes the early return above.
        FINISHING.put(activity, Boolean.TRUE);
        ValueAnimator animator = ObjectAnimator.ofFloat(content, View.ALPHA, content.getAlpha(), 0f);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.finish();
                // The window's own exit transition is suppressed because the content has already
                // faded out.
                activity.overridePendingTransition(0, 0);
            }
        });
        animator.start();
        return true;
    }
}
