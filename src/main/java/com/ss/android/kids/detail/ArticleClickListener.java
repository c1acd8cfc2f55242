/*
 * Click handler for a related-article row that passes the row's article to the adapter's
 * DetailPanel through playRelated, and does nothing while no panel is set.
 */
package com.ss.android.kids.detail;

import android.view.View;

import com.ss.android.article.base.feature.model.Article;

class ArticleClickListener implements View.OnClickListener {
    final ArticleListAdapter adapter;
    final Article article;

    ArticleClickListener(ArticleListAdapter adapter, Article item) {
        this.adapter = adapter;
        this.article = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.playRelated(article);
        }
    }
}
