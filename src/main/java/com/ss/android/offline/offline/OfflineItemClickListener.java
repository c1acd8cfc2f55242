/*
 * Handles a tap on a download row according to its video's state. States 1 and 3 pause the
 * download. States 2, 6 and 7 enqueue it again when the network is up. Any other state leaves the
 * tap unhandled. Rows are read from this listener's own adapter rather than from the adapter
 * argument.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

import com.bytedance.article.common.network.NetworkUtils2;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.common.ui.view.recyclerview.OnItemClickListener;
import com.ss.android.offline.R;
import com.ss.android.offline.cache.DownloadManager;

class OfflineItemClickListener implements OnItemClickListener<RecyclerView.ViewHolder> {
    final OfflineAdapter2 adapter;

    OfflineItemClickListener(final OfflineAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemClick(final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter1,
                               final RecyclerView.ViewHolder viewHolder, final int position) {
        // A null or empty list returns false without reading position.
        if (adapter.items != null && adapter.items.size() > 0) {
            OfflineVideo item = adapter.items.get(position);
            if (item.state == 1 || item.state == 3) {
                DownloadManager.getInstance().pause(item.videoId);
                return true;
            } else if (item.state == 2 || item.state == 7
                    || item.state == 6) {
                // Without a network a toast is shown, and the tap still counts as handled.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    ToastUtils.showToast(adapter.context, R.string.offline_no_network);
                    return true;
                }
                DownloadManager.getInstance().enqueue(item);
                return true;
            }
        }
        // Returning false marks the tap as not handled.
        return false;
    }
}
