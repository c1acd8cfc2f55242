package com.ss.android.media.image;

import android.view.View;

/**
 * A gallery video was tapped: the chooser previews and selects it.
 */
class VideoItemClickCallback implements MaterialMediaChooserFragment.OnItemClickListener {
    final MaterialMediaChooserFragment fragment;

    VideoItemClickCallback(MaterialMediaChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int index) {
        fragment.onItemSelected(view, index);
    }
}
