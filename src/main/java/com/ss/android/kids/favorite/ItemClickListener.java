/*
 * Opens the detail page for a tapped favorite card. The pair is built at click time and passed to
 * showVideoDetail only when the adapter's context implements ArticleClickListener; otherwise the
 * tap does nothing.
 */
package com.ss.android.kids.favorite;

import android.view.View;

import com.ss.android.article.base.app.presenter.ArticleClickListener;
import com.ss.android.article.base.feature.model.Article;

class ItemClickListener implements View.OnClickListener{

    final FavoriteAdapter adapter;
    final Article article;
    final FavoriteAdapter.FavoriteViewHolder holder;

    ItemClickListener(FavoriteAdapter adapter, Article article, FavoriteAdapter.FavoriteViewHolder holder) {
        this.adapter = adapter;
        this.article = article;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context instanceof ArticleClickListener) {
            ((ArticleClickListener) adapter.context).showVideoDetail(adapter.buildDetailPair(article, holder));
        }

    }
}
