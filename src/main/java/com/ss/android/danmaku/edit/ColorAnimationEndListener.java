/*
 * Reacts to the end of the animation started by CompositionLoadListener. When owner.downRawX is
 * nonzero, it hides owner.DEBUG and animates owner.fullscreen to red or blue, following the
 * parent's red flag, passing a ColorChangeCallback that wraps this listener.
 */
package com.ss.android.danmaku.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.ss.android.danmaku.R;

class ColorAnimationEndListener extends AnimatorListenerAdapter {
    final CompositionLoadListener parent;

    ColorAnimationEndListener(CompositionLoadListener listener) {
        parent = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (parent.owner.downRawX != 0) {
            // Removing itself first means a later replay of owner.DEBUG does not start the colour
            // change again.
            parent.owner.DEBUG.removeAnimatorListener(this);
            parent.owner.DEBUG.setVisibility(View.GONE);
            parent.owner.fullscreen.animateToColor(parent.red ?
                    parent.owner.getResources().getColor(R.color.material_red2) :
                    parent.owner.getResources().getColor(R.color.material_blue2), new ColorChangeCallback(this));
        }
    }
}
