/*
 * Title-bar click handler that smoothly scrolls the fragment's message list back to position 0,
 * the very first row including headers.
 */
package com.ss.android.article.base.feature.message;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {
    final MessageFragment2 fragment;

    ScrollToTopClickListener(MessageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.recyclerView.smoothScrollToPosition(0);
    }
}
