/*
 * Click handler on the follow number; each tap runs the fragment's onFollowClick, which logs and
 * opens concern details.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class FollowCountClickListener implements View.OnClickListener {
    final UgcPgcHeaderFragment fragment;

    FollowCountClickListener(UgcPgcHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onFollowClick();
    }
}
