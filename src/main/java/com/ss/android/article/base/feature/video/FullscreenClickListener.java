/*
 * Toggles the layout's sound mute on tap. The callback is told the new muted value first, then the
 * layout applies it; with no callback nothing changes.
 */
package com.ss.android.article.base.feature.video;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener {

    final MediaViewLayout layout;

    FullscreenClickListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.hasCallback()) {
            layout.callback.onMuteChanged(!layout.soundMuted);
            layout.setSoundMuted(!layout.soundMuted);
        }
    }
}
