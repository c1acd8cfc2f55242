/*
 * Click handler for the whole follow block; it calls the fragment's onFollowClick, just as tapping
 * the number does.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class FollowLayoutClickListener implements View.OnClickListener {
    final UgcPgcHeaderFragment fragment;

    FollowLayoutClickListener(UgcPgcHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onFollowClick();
    }
}
