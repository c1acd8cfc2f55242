package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleInfoResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskExecutor;

/**
 * Backs loadCommentsAsync. A null article, or a failed fetch, is still delivered to
 * onCommentsLoaded as a null result.
 */
class ArticleCommentsTask
  implements TaskExecutor.TaskCallback<String, Article, String, Void, ArticleInfoResult>
{
  final ArticleDetailLoader presenter;

  ArticleCommentsTask(ArticleDetailLoader paramArticleDetailLoader)
  {
    this.presenter = paramArticleDetailLoader;
  }

  @Override
  public ArticleInfoResult doInBackground(String paramString, Article paramArticle1, String paramString2)
  {
    // detailType is read when the task runs, so a setDetailType call made after queuing still
    // applies.
    return this.presenter.loadComments(paramString, paramArticle1, paramString2, presenter.detailType);
  }

  @Override
  public void onPostExecute(String paramString1, Article paramArticle1, String paramString2, Void paramVoid, ArticleInfoResult paramArticleInfoResult)
  {
    ArticleDetailLoader.DetailLoadListener localDetailLoadListener = (ArticleDetailLoader.DetailLoadListener)this.presenter.listenerRef.get();
    if (localDetailLoadListener != null)
      localDetailLoadListener.onCommentsLoaded(paramArticle1, paramArticleInfoResult);
  }
}
