package com.ss.android.article.base.feature.feed.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.base.R;

/**
 * Follows rows entering and leaving the list: a row that is attached again was bound anew, so
 * the reuse mark that markChildrenReusable put on it no longer applies.
 */
class FeedRecyclerListener implements RecyclerView.OnChildAttachStateChangeListener {

    final BaseArticleListFragment fragment;

    FeedRecyclerListener(BaseArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setTag(R.id.item_reuse_tag, null);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        view.setTag(R.id.item_reuse_tag, null);
    }
}
