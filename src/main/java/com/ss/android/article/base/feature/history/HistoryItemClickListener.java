/*
 * Forwards item clicks from the base recycler adapter to HistoryAdapter.openItem with the clicked
 * holder and position.
 */
package com.ss.android.article.base.feature.history;

import android.support.v7.widget.RecyclerView;

import com.ss.android.common.ui.view.recyclerview.OnItemClickListener;

class HistoryItemClickListener implements OnItemClickListener<RecyclerView.ViewHolder> {
    final HistoryAdapter adapter;

    HistoryItemClickListener(HistoryAdapter historyAdapter) {
        this.adapter = historyAdapter;
    }

    @Override
    public boolean onItemClick(RecyclerView.Adapter<RecyclerView.ViewHolder> recyclerViewHolderAdapter, RecyclerView.ViewHolder viewHolder, int position) {
        this.adapter.openItem(position, viewHolder);
        // Returns true on every click after delegating, whatever openItem did with the position.
        return true;
    }
}
