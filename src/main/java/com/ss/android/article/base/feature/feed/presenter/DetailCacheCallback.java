/*
 * Reads an article's stored detail through TaskExecutor: doInBackground calls
 * FeedTemplatePresenter.loadDetail, and onPostExecute passes the result to the presenter's
 * onDetailLoaded.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskExecutor;

class DetailCacheCallback implements TaskExecutor.TaskCallback<String, Article, Void, Void, ArticleDetailResult> {
    final FeedTemplatePresenter presenter;

    DetailCacheCallback(FeedTemplatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ArticleDetailResult doInBackground(String s, Article article, Void aVoid) {
        // The result is null when no stored detail with content exists, and onDetailLoaded then
        // ignores it.
        return FeedTemplatePresenter.loadDetail(article);
    }

    @Override
    public void onPostExecute(String s, Article article, Void aVoid, Void aVoid2, ArticleDetailResult detail) {
        presenter.onDetailLoaded(article, detail);
    }
}
