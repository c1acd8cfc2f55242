/*
 * Forwards seek bar events to the layout's callback and ignores them when there is none. After a
 * drag starts or stops, control visibility is recomputed from the paused state, read after the
 * callback has handled the event. Progress changes, including ones not made by the user, are only
 * forwarded and leave visibility alone.
 */
package com.ss.android.article.base.feature.video;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MediaViewLayout layout;

    ProgressSeekListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (layout.hasCallback()) {
            layout.callback.onStopTrackingTouch(layout, seekBar);
            layout.setControlsVisible(!layout.callback.isPaused());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (layout.hasCallback()) {
            layout.callback.onStartTrackingTouch(layout, seekBar);
            layout.setControlsVisible(!layout.callback.isPaused());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (layout.hasCallback()) {
            layout.callback.onProgressChanged(layout, seekBar, progress, fromUser);
        }
    }
}
