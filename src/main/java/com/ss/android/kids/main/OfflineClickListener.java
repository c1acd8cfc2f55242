/*
 * Forwards clicks on the offline button to the activity's openOfflineCache, which handles a
 * missing service or storage.
 */
package com.ss.android.kids.main;

import android.view.View;

class OfflineClickListener implements View.OnClickListener {

    final KidMainActivity activity;

    OfflineClickListener(KidMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOfflineCache();
    }
}
