/*
 * Posted from the control fragment to place the end-of-scale label over the seek bar's maximum, at
 * the right end of the track.
 */
package com.ss.android.kids.parent.control;

class EndLabelRunnable implements Runnable {

    final ControlFragment fragment;

    EndLabelRunnable(ControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.positionLabel(fragment.seekBar.getMax(), fragment.limitEndView);

    }
}
