package com.ss.android.article.base.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * In a grid, the header, footer, empty and load-more rows of a BaseListAdapter span the whole
 * width; data rows take one cell.
 */
class ItemSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final BaseListAdapter adapter;
    final GridLayoutManager layoutManager;

    ItemSpanSizeLookup(BaseListAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        switch (adapter.getItemViewType(position)) {
            case 273:
            case 546:
            case 819:
            case 1365:
                return layoutManager.getSpanCount();
            default:
                return 1;
        }
    }
}
