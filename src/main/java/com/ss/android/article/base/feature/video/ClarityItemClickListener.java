package com.ss.android.article.base.feature.video;

import android.view.View;

/**
 * Selects the clarity whose button was tapped. The button's tag holds its MediaItem.
 */
class ClarityItemClickListener implements View.OnClickListener {

    final MediaViewLayout layout;

    ClarityItemClickListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof MediaItem) {
            layout.bindItem((MediaItem) v.getTag(), v);
        }
    }
}
