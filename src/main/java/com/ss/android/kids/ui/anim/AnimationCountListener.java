/*
 * Tracks how many counted scale-ins of one AnimatedRecyclerAdapter are in flight: each start
 * increments its runningAnimations, each end decrements it, and reaching zero turns off the
 * adapter's animateOnAttach so later attachments are no longer counted.
 */
package com.ss.android.kids.ui.anim;

import android.view.animation.Animation;

import com.ss.android.article.base.ui.AnimationListenerAdapter;

class AnimationCountListener extends AnimationListenerAdapter {
    final AnimatedRecyclerAdapter adapter;
    AnimationCountListener(AnimatedRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        adapter.runningAnimations++;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.runningAnimations--;
        if (adapter.runningAnimations == 0) {
            adapter.animateOnAttach = false;
        }
    }
}
