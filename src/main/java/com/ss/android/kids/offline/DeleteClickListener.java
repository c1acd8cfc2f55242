/*
 * Handles a tap on a cell's delete control by deleting the cached file of each child video through
 * the adapter's cache service. Only when every deletion reports success is the entry removed from
 * the adapter's list with a removal animation, and the visibility listener is told when that
 * empties the list. Otherwise a failure toast is shown.
 */
package com.ss.android.kids.offline;

import android.view.View;

import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.offlinecache.OfflineVideo;

class DeleteClickListener implements View.OnClickListener {

    final OfflineVideoAdapter adapter;
    final OfflineVideo video;
    final OfflineVideoAdapter.OfflineViewHolder holder;

    DeleteClickListener(OfflineVideoAdapter adapter, OfflineVideo video,
                        OfflineVideoAdapter.OfflineViewHolder holder) {
        this.adapter = adapter;
        this.video = video;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        boolean delResult = true;
        for (OfflineVideo child : video.children) {
            // Calling deleteCache before "&& delResult" gives every child a delete attempt even
            // after an earlier one fails; an entry with no children leaves delResult true, so it
            // is simply removed.
            delResult = adapter.videoService.deleteCache(child.videoId) && delResult;
        }

        int position = holder.getAdapterPosition();
        if (delResult) {
            adapter.videos.remove(position);
            adapter.notifyItemRemoved(position);
            if (adapter.videos.size() == 0 && adapter.listener != null) {
                adapter.listener.onVisibilityChanged(true);
            }
        } else {
            ToastUtils.showToast(adapter.context,
                    adapter.context.getString(R.string.delete_fail));
        }
    }
}
