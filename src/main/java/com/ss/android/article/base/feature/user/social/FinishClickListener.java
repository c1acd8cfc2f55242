package com.ss.android.article.base.feature.user.social;

import android.view.View;

/**
 * The finish button saves the typed name (or asks about an empty one).
 */
class FinishClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    FinishClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishEditing();
    }
}
