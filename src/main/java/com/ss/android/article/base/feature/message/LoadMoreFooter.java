/*
 * Footer holder for the message list. Its load-more trigger asks the fragment for the next page
 * only when the network is available, and otherwise drops the request.
 */
package com.ss.android.article.base.feature.message;

import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;
import com.ss.android.newmedia.browser.LoadMoreViewHolder;

class LoadMoreFooter extends LoadMoreViewHolder {
    final MessageFragment2 fragment;

    LoadMoreFooter(MessageFragment2 fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
    }

    @Override
    protected void onLoadMore() {
        if (NetworkUtils2.isNetworkAvailable()) {
            fragment.loadMore();
        }
    }
}
