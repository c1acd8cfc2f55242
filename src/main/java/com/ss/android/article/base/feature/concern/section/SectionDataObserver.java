/*
 * Sends change, range-change, insert and remove notifications to SectionDecoration.resetHeader,
 * after the base handling runs; moves are not overridden. Clearing the cached header makes the
 * next draw rebuild it. Without this, updateHeader would rebind only when the header position
 * changes, and would keep showing old text after data changes at the same position.
 */
package com.ss.android.article.base.feature.concern.section;

import android.support.v7.widget.RecyclerView;

class SectionDataObserver extends RecyclerView.AdapterDataObserver {
    final SectionDecoration owner;

    SectionDataObserver(SectionDecoration decor) {
        owner = decor;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        owner.resetHeader();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        owner.resetHeader();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        owner.resetHeader();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        owner.resetHeader();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        owner.resetHeader();
    }
}
