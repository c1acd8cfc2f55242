/*
 * Keeps the value label in step with the seek bar while dragging and commits the new limit when
 * the drag ends. Only a user drag sets the fragment's changed flag; progress set from code just
 * updates the label.
 */
package com.ss.android.kids.parent.control;

import android.widget.SeekBar;

import com.ss.android.article.base.R;

class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {

    final ControlFragment fragment;

    SeekBarChangeHandler(ControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int value = progress;
        // A value of 0 is shown as 1, since 1 is the smallest limit stored.
        if(value == 0) {
            value = 1;
        }
        fragment.seekText.setText(fragment.getString(R.string.kid_parent_s_limit_format, value));
        fragment.positionLabel(progress, fragment.seekText);
        if (fromUser) {
            fragment.timeChanged = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        RestrictTimeManager manager = RestrictTimeManager.getInstance();
        if (manager.isTimeControlOn()) {
            if(manager.isCounting()) {
                manager.stopCounting();
            }
            // Committing a new limit restarts today's count: the running span is saved, used time
            // goes to 0, and the timer is rescheduled for the full new limit.
            manager.resetUsedTime();
            int progress = seekBar.getProgress();
            if(progress == 0) {
                progress = 1;
            }
            manager.setLimitMinutes(progress);
            manager.startCounting();
        }

    }
}
