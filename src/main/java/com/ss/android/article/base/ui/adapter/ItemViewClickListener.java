/*
 * A click handler for content item views when an ItemClickListener exists. It reports the holder's
 * current layout position minus the header row, which is the data index.
 */
package com.ss.android.article.base.ui.adapter;

import android.view.View;

class ItemViewClickListener implements View.OnClickListener {
  final FollowSectionViewHolder holder;
  final BaseListAdapter adapter;

  ItemViewClickListener(BaseListAdapter adapter,FollowSectionViewHolder holder){
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    adapter.itemClickListener.onItemClick(v, holder.getLayoutPosition() - adapter.getHeaderCount());
  }
}
