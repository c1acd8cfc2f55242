package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

/**
 * Shows the empty view of the OfflineFragment when its list becomes empty.
 */
class ListDataObserver extends RecyclerView.AdapterDataObserver {
    final OfflineFragment fragment;

    ListDataObserver(OfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        if (fragment.items != null && fragment.items.isEmpty()) {
            fragment.updateEmptyView();
        }
    }
}
