/*
 * Switches daily time control on or off from the parent screen. Turning it on starts a fresh day
 * count with the seek bar value as the limit. Turning it off saves the time used so far. Both
 * paths run the fade animation and redraw the switch.
 */
package com.ss.android.kids.parent.control;

import android.view.View;

import com.ss.android.kids.ui.SwitchImageUtils;

class TimeToggleClickListener implements View.OnClickListener {

    final ControlFragment fragment;

    TimeToggleClickListener(ControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Marks the change so that closing the fragment logs the limit event.
        fragment.timeChanged = true;
        RestrictTimeManager manager = RestrictTimeManager.getInstance();
        boolean on = !manager.isTimeControlOn();
        manager.setTimeControlEnabled(on);
        if(on) {
            int progress = fragment.seekBar.getProgress();
            if(progress == 0) {
                progress = 1;
            }
            manager.setLimitMinutes(progress);
            // Used time is reset before counting starts, so the timer is scheduled for the whole
            // limit, such as 30 minutes.
            manager.resetUsedTime();
            manager.startCounting();
            fragment.seekBar.setEnabled(true);
            fragment.seekText.setVisibility(View.VISIBLE);

        } else {
            if (manager.isCounting()) {
                manager.stopCounting();
                fragment.seekBar.setEnabled(false);
                fragment.seekText.setVisibility(View.INVISIBLE);
            }
        }
        fragment.animateSwitch(on);
        SwitchImageUtils.setSwitchState(fragment.timeToggle, on);

    }
}
