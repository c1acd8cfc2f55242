package com.ss.android.offline.offline;

import android.view.View;

import com.ss.android.article.base.offlinecache.OfflineVideo;
import com.ss.android.offline.cache.DownloadManager;

import java.util.List;

/**
 * Receives the finished downloads for the OfflineFragment: they replace its list, the loading
 * view goes away and the empty view shows when there is nothing.
 */
class PlayerCallback implements DownloadManager.Callback<List<OfflineVideo>> {
    final OfflineFragment fragment;

    PlayerCallback(OfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<OfflineVideo> result) {
        if (fragment.getContext() == null) {
            return;
        }
        fragment.loadingView.setVisibility(View.GONE);
        fragment.items.clear();
        if (result != null) {
            fragment.items.addAll(result);
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.updateEmptyView();
        fragment.refreshHeader();
    }
}
