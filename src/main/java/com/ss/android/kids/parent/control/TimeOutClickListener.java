/*
 * Opens the lock dialog when the unlock area of the time-out screen is tapped, reusing the
 * activity's single dialog instance.
 */
package com.ss.android.kids.parent.control;

import android.view.View;

class TimeOutClickListener implements View.OnClickListener {

    final TimeOutActivity activity;

    TimeOutClickListener(TimeOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog();
    }
}
