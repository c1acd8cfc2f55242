/*
 * Runs the play action from a scale-animated click. The callback handles the click first, then the
 * controls are shown only while the callback reports not paused, so the paused state is read after
 * the click.
 */
package com.ss.android.article.base.feature.video;

import android.view.View;

import com.ss.android.kids.ui.anim.ScaleClickListener;

class PlayerAnimListener extends ScaleClickListener {

    final MediaViewLayout layout;

    PlayerAnimListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimatedClick(View v) {
        if (layout.hasCallback()) {
            layout.callback.onPlayClick(layout, v);
            layout.setControlsVisible(!layout.callback.isPaused());
        }
    }
}
