package com.ss.android.article.base.feature.video;

import android.view.View;

/**
 * Tapping the video area toggles the player controls: shown controls are collapsed, hidden ones
 * are shown again.
 */
class PlayContentClickListener implements View.OnClickListener {

    final MediaViewLayout layout;

    PlayContentClickListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.views.videoBottomLayout != null && layout.views.videoBottomLayout.getVisibility() == View.VISIBLE) {
            layout.prepare();
        } else {
            layout.setControlsVisible(!layout.isPaused());
        }
    }
}
