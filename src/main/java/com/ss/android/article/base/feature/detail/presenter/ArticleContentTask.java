package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskExecutor;

/**
 * Backs fetchArticleBody. The second string is the category name handed to loadArticleBody. The
 * result reaches onArticleLoaded only while the listener is still referenced.
 */
class ArticleContentTask
  implements TaskExecutor.TaskCallback<String, Article, String, Void, ArticleDetailResult>
{
  final ArticleDetailLoader presenter;

  ArticleContentTask(ArticleDetailLoader paramArticleDetailLoader)
  {
    this.presenter = paramArticleDetailLoader;
  }

  @Override
  public ArticleDetailResult doInBackground(String paramString1, Article paramArticle1, String paramString2)
  {
    return this.presenter.loadArticleBody(paramArticle1, paramString2);
  }

  @Override
  public void onPostExecute(String paramString1, Article paramArticle1, String paramString2, Void paramVoid, ArticleDetailResult paramArticleDetailResult)
  {
    ArticleDetailLoader.DetailLoadListener localDetailLoadListener = (ArticleDetailLoader.DetailLoadListener)this.presenter.listenerRef.get();
    if (localDetailLoadListener != null)
      localDetailLoadListener.onArticleLoaded(paramArticle1, paramArticleDetailResult);
  }
}
