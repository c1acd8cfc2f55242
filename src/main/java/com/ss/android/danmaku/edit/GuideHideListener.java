package com.ss.android.danmaku.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;

/**
 * Ends a danmaku guide's hide animation by taking the guide out of its parent, so a later
 * findViewById(danmaku_first_guide) no longer finds it.
 */
class GuideHideListener extends AnimatorListenerAdapter {
    final DanmakuGuideView guide;
    final boolean fromUser;

    GuideHideListener(DanmakuGuideView guide, boolean fromUser) {
        this.guide = guide;
        this.fromUser = fromUser;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (guide.getParent() instanceof ViewGroup) {
            ((ViewGroup) guide.getParent()).removeView(guide);
        }
        Logger.d("DanmakuGuideView", "guide removed, closed by " + (fromUser ? "user" : "timeout"));
    }
}
