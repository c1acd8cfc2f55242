package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskExecutor;
import com.ss.android.model.Item;

/**
 * Backs loadArticle. A null article is passed on as network available. The result is delivered to
 * onLocalArticleLoaded, and it is dropped if the listener has been collected.
 */
class ArticleDetailLoadTask
  implements TaskExecutor.TaskCallback<String, Article, Item, Void, ArticleDetailResult>
{
  final ArticleDetailLoader presenter;

  ArticleDetailLoadTask(ArticleDetailLoader paramArticleDetailLoader)
  {
    this.presenter = paramArticleDetailLoader;
  }

  @Override
  public ArticleDetailResult doInBackground(String paramString, Article paramArticle, Item paramItem)
  {
    return this.presenter.loadFeedDetail(paramItem, paramArticle == null);
  }

  @Override
  public void onPostExecute(String paramString, Article paramArticle, Item paramItem, Void paramVoid, ArticleDetailResult paramArticleDetailResult)
  {
    ArticleDetailLoader.DetailLoadListener localDetailLoadListener = (ArticleDetailLoader.DetailLoadListener)this.presenter.listenerRef.get();
    if (localDetailLoadListener != null)
      localDetailLoadListener.onLocalArticleLoaded(paramString, paramArticle, paramArticleDetailResult);
  }
}
