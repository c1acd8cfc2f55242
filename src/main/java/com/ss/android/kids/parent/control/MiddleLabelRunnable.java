/*
 * Posted from the control fragment to centre the middle label over half the seek bar's maximum;
 * with an odd maximum, integer division rounds down, so 121 gives 60.
 */
package com.ss.android.kids.parent.control;

class MiddleLabelRunnable implements Runnable {

    final ControlFragment fragment;

    MiddleLabelRunnable(ControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.positionLabel(fragment.seekBar.getMax() / 2, fragment.limitMiddleView);

    }
}
