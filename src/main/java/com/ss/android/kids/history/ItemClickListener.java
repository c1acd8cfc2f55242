/*
 * Opens the video detail page for a clicked history item.
 */
package com.ss.android.kids.history;

import android.view.View;

import com.ss.android.article.base.app.presenter.ArticleClickListener;
import com.ss.android.article.base.feature.model.Article;

class ItemClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final Article article;
    final HistoryAdapter.ItemViewHolder holder;

    ItemClickListener(HistoryAdapter adapter, Article article, HistoryAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.article = article;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Only a context implementing ArticleClickListener can open the page; otherwise the click
        // does nothing. The transition is built now, so the image's current size is used.
        if (adapter.context instanceof ArticleClickListener) {
            ((ArticleClickListener) adapter.context)
                    .showVideoDetail(adapter.buildDetailTransition(article, holder));
        }
    }
}
