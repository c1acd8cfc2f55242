/*
 * Closes the offline video activity when its back view is tapped.
 */
package com.ss.android.kids.offline;

import android.view.View;

class OfflineBackListener implements View.OnClickListener {
    final KidOfflineActivity activity;

    OfflineBackListener(KidOfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
