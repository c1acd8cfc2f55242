/*
 * Closes the history screen when the back control is clicked, by finishing the held activity.
 */
package com.ss.android.kids.history;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final KidHistoryActivity activity;

    BackClickListener(KidHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
