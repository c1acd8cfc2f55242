/*
 * Backs the uncached path of ArticleDetailLoader.fetchArticle: it runs loadLocalDetail in the
 * background and hands the result to notifyArticleLoaded, the same path a cache hit takes.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskExecutor;
import com.ss.android.model.Item;

class LocalArticleTask
  implements TaskExecutor.TaskCallback<String, Article, Item, Void, ArticleDetailResult>
{
  final ArticleDetailLoader presenter;

  LocalArticleTask(ArticleDetailLoader loader)
  {
    this.presenter = loader;
  }

  @Override
  public ArticleDetailResult doInBackground(String key, Article article, Item item)
  {
    // The flag is true exactly when no Article was supplied.
    return this.presenter.loadLocalDetail(item, article == null);
  }

  @Override
  public void onPostExecute(String key, Article article, Item item, Void extra2, ArticleDetailResult result)
  {
    this.presenter.notifyArticleLoaded(article, item, result);
  }
}
