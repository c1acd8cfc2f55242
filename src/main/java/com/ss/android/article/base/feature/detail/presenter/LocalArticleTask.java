package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskExecutor;
import com.ss.android.model.Item;

/**
 * Backs fetchArticle on a cache miss. It reads from the database, passing network available when
 * no article was given, and reports through notifyArticleLoaded like the cache path.
 */
class LocalArticleTask
  implements TaskExecutor.TaskCallback<String, Article, Item, Void, ArticleDetailResult>
{
  final ArticleDetailLoader presenter;

  LocalArticleTask(ArticleDetailLoader paramArticleDetailLoader)
  {
    this.presenter = paramArticleDetailLoader;
  }

  @Override
  public ArticleDetailResult doInBackground(String paramString, Article paramArticle, Item paramItem)
  {
    return this.presenter.loadLocalDetail(paramItem, paramArticle == null);
  }

  @Override
  public void onPostExecute(String paramString, Article paramArticle, Item paramItem, Void paramVoid, ArticleDetailResult paramArticleDetailResult)
  {
    this.presenter.notifyArticleLoaded(paramArticle, paramItem, paramArticleDetailResult);
  }
}
