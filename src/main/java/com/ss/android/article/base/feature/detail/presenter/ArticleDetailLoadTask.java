/*
 * Backs ArticleDetailLoader.loadArticle: the background step runs loadFeedDetail on the given
 * Item, and the result step reports it through the listener's onLocalArticleLoaded together with
 * the key and article.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskExecutor;
import com.ss.android.model.Item;

class ArticleDetailLoadTask
  implements TaskExecutor.TaskCallback<String, Article, Item, Void, ArticleDetailResult>
{
  final ArticleDetailLoader presenter;

  ArticleDetailLoadTask(ArticleDetailLoader loader)
  {
    this.presenter = loader;
  }

  @Override
  public ArticleDetailResult doInBackground(String key, Article article, Item item)
  {
    // The flag passed on is true exactly when no Article was supplied; the Article itself is not
    // used to load.
    return this.presenter.loadFeedDetail(item, article == null);
  }

  @Override
  public void onPostExecute(String key, Article article, Item item, Void extra2, ArticleDetailResult result)
  {
    ArticleDetailLoader.DetailLoadListener listener = this.presenter.listenerRef.get();
    if (listener != null)
      listener.onLocalArticleLoaded(key, article, result);
  }
}
