/*
 * Helpers for property animations on views. HeightUpdateListener copies each integer animated
 * value into a view's layout height, then pings an optional CompletionListener.
 * CallbackAnimatorListener turns an animator's end and cancel into one AnimationFinishCallback
 * call, posted to the main handler with a flag that tells the two apart.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.ui.view.CompletionListener;

public class AnimationHelpers {

    public interface AnimationFinishCallback {
        void onAnimationFinished(View view, Animator animator, boolean isCanceled);
    }

    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final View view;
        private final ViewGroup.LayoutParams layoutParams;
        private CompletionListener listener;

        /**
         * The layout params are read once here and the same object is changed and re-applied on
         * every frame, so the view must already have layout params when this is built.
         */
        public HeightUpdateListener(View view) {
            this.view = view;
            layoutParams = view.getLayoutParams();
        }

        public HeightUpdateListener(View view, CompletionListener listener) {
            this.view = view;
            this.layoutParams = view.getLayoutParams();
            this.listener = listener;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator must produce Integer values, for example from ValueAnimator.ofInt; a
            // float animator would fail this cast on the first frame.
            int layoutHeight = (Integer) animation.getAnimatedValue();
            layoutParams.height = layoutHeight;
            // Re-applying the params is what makes the view request a new layout at the new
            // height; changing the field alone would not.
            view.setLayoutParams(layoutParams);

            if (listener != null) {
                listener.onUpdate();
            }
        }
    }

    public static class CallbackAnimatorListener implements Animator.AnimatorListener {
        final View view;
        AnimationFinishCallback callback;

        public CallbackAnimatorListener(View view,
                                        AnimationFinishCallback callback) {
            this.view = view;
            this.callback = callback;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            // The callback is posted, not called inline, so it runs on the main thread after the
            // animator's own dispatch returns. The field is read when the runnable runs, so
            // clearing it before then stops the call.
            BaseApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (CallbackAnimatorListener.this.callback != null) {
                        CallbackAnimatorListener.this.callback.onAnimationFinished(
                                CallbackAnimatorListener.this.view, animation, false);
                    }
                }
            });
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
            // A cancelled Animator reports cancel and then end, so a single cancel reaches the
            // callback twice: first with true, then with false.
            BaseApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (CallbackAnimatorListener.this.callback != null) {
                        CallbackAnimatorListener.this.callback.onAnimationFinished(
                                CallbackAnimatorListener.this.view, animation, true);
                    }
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
