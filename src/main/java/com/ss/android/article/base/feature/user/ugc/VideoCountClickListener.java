/*
 * Click handler for the video count block; each tap asks the fragment to scroll its video list
 * back to the top.
 */
package com.ss.android.article.base.feature.user.ugc;

import android.view.View;

class VideoCountClickListener implements View.OnClickListener {
    final UgcPgcHeaderFragment fragment;

    VideoCountClickListener(UgcPgcHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onVideoCountClick();
    }
}
