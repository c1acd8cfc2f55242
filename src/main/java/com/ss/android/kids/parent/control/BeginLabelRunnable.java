/*
 * Posted from the control fragment to place the start-of-scale label over the seek bar position
 * for progress 1.
 */
package com.ss.android.kids.parent.control;

class BeginLabelRunnable implements Runnable {

    final ControlFragment fragment;

    BeginLabelRunnable(ControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.positionLabel(1, fragment.limitBeginView);

    }
}
