/*
 * Grid span lookup for a PagingAdapter: the header at position 0 and the footer at the last
 * position each take fullSpanSize columns so they fill a row, and every other position is sized by
 * the wrapped lookup.
 */
package com.ss.android.kids.ui.paging;

import android.support.v7.widget.GridLayoutManager;

public class FullSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private PagingAdapter adapter;
    private int fullSpanSize;
    private GridLayoutManager.SpanSizeLookup delegate;

    FullSpanSizeLookup(PagingAdapter adapter,
                       int fullSpanSize,
                       GridLayoutManager.SpanSizeLookup delegate) {

        this.adapter = adapter;
        this.fullSpanSize = fullSpanSize;
        this.delegate = delegate;
    }

    @Override
    public int getSpanSize(int position) {
        // The delegate receives the outer position, header offset included, not the content
        // adapter's position.
        return adapter.isHeaderPosition(position) || adapter.isFooterPosition(position) ?
                fullSpanSize
                : delegate.getSpanSize(position);
    }
}
