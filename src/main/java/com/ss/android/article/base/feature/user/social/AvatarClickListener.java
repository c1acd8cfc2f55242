package com.ss.android.article.base.feature.user.social;

import android.view.View;

/**
 * A tap on the avatar opens the photo picker to change it.
 */
class AvatarClickListener implements View.OnClickListener {

    final EditProfileActivity activity;

    AvatarClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.accountHelper.showPicker();
    }
}
