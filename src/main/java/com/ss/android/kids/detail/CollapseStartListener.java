/*
 * At the start of a collapse animation, removes the CENTER_IN_PARENT rule from the player content
 * so that the margins and sizes set on each frame by CollapseUpdateListener position it;
 * ExpandEndListener puts the rule back after an expand.
 */
package com.ss.android.kids.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.RelativeLayout;

class CollapseStartListener extends AnimatorListenerAdapter {
    final VideoExpander expander;

    CollapseStartListener(VideoExpander expander) {
        this.expander = expander;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        RelativeLayout.LayoutParams playLp = (RelativeLayout.LayoutParams) expander.videoLayout.mediaPlayContent.getLayoutParams();
        playLp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        expander.videoLayout.mediaPlayContent.setLayoutParams(playLp);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // super does nothing
    }
}
