/*
 * Sets RESULT_CANCELED and then finishes, so the caller gets a cancel.
 */
package com.ss.android.article.base.feature.user.social;

import android.app.Activity;
import android.view.View;

/**
 * The cancel button leaves the profile editor without saving.
 */
class CancelClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    CancelClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so that it is delivered.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
