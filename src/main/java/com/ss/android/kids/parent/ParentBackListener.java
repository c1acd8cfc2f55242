/*
 * Finishes the parent center activity when its back view is tapped.
 */
package com.ss.android.kids.parent;

import android.view.View;

class ParentBackListener implements View.OnClickListener {
    final ParentCenterActivity activity;

    ParentBackListener(ParentCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
