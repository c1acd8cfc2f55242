package com.ss.android.article.base.feature.user.social;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Use this one" in the no-name dialog keeps the current account name and closes the editor.
 */
class UseDefaultNameClickListener implements DialogInterface.OnClickListener {

    final EditProfileActivity activity;

    UseDefaultNameClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
