/*
 * Scroll listener that, on every scroll event while the fragment's view exists, lets the fragment
 * decide whether the list is near its end and needs another page.
 */
package com.ss.android.article.base.feature.message;

import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final MessageFragment2 fragment;

    LoadMoreScrollListener(MessageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.isViewCreated()) {
            fragment.checkLoadMore();
        }
    }
}
