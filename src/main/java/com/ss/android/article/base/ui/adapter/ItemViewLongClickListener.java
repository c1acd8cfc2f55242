package com.ss.android.article.base.ui.adapter;

import android.view.View;

/**
 * Long click on a BaseListAdapter row; reports the data index (layout position minus headers).
 */
class ItemViewLongClickListener implements View.OnLongClickListener {
    final FollowSectionViewHolder holder;
    final BaseListAdapter adapter;

    ItemViewLongClickListener(BaseListAdapter adapter, FollowSectionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.itemLongClickListener != null
                && adapter.itemLongClickListener.onItemLongClick(v, holder.getLayoutPosition() - adapter.getHeaderCount());
    }
}
