/*
 * Restores CENTER_IN_PARENT on the player content once an expand animation finishes, undoing the
 * removal made when a collapse starts.
 */
package com.ss.android.kids.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.RelativeLayout;

class ExpandEndListener extends AnimatorListenerAdapter {
    final VideoExpander expander;

    ExpandEndListener(VideoExpander expander) {
        this.expander = expander;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // super does nothing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        RelativeLayout.LayoutParams playLp = (RelativeLayout.LayoutParams) expander.videoLayout.mediaPlayContent.getLayoutParams();
        playLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        expander.videoLayout.mediaPlayContent.setLayoutParams(playLp);
    }
}
