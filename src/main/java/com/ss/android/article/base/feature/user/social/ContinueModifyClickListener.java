package com.ss.android.article.base.feature.user.social;

import android.content.DialogInterface;

/**
 * "Keep editing" in the no-name dialog: back to the name box.
 */
class ContinueModifyClickListener implements DialogInterface.OnClickListener {

    final EditProfileActivity activity;

    ContinueModifyClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.focusNameInput();
    }
}
