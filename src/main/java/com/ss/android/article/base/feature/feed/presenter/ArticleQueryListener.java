package com.ss.android.article.base.feature.feed.presenter;

/**
 * A list that runs ArticleQueryTasks: told when the network part of a query starts and when
 * the query answered.
 */
public interface ArticleQueryListener {

    void onQueryStart(ArticleQueryObj queryObj);

    void onArticleListReceived(boolean success, ArticleQueryObj queryObj);
}
