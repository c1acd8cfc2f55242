/*
 * Reports row taps to the chooser adapter's item listener with the holder's current position, read
 * at tap time so a row moved since binding reports where it is now.
 */
package com.ss.android.media.image;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tap on a gallery video row: tells the adapter's listener which position was tapped.
 */
class VideoItemClickListener implements View.OnClickListener {
    final MaterialMediaChooserFragment.VideoAdapter adapter;
    final RecyclerView.ViewHolder holder;

    VideoItemClickListener(MaterialMediaChooserFragment.VideoAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION comes back while the row is being removed or a full data change is awaiting
        // layout; such taps are ignored.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position);
        }
    }
}
