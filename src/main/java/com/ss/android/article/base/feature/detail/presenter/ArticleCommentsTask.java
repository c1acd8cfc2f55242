/*
 * Runs a comment fetch for an ArticleDetailLoader on a TaskExecutor: the background step calls the
 * loader's loadComments, and the result step hands the ArticleInfoResult to the loader's listener
 * through onCommentsLoaded.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleInfoResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskExecutor;

class ArticleCommentsTask
  implements TaskExecutor.TaskCallback<String, Article, String, Void, ArticleInfoResult>
{
  final ArticleDetailLoader presenter;

  ArticleCommentsTask(ArticleDetailLoader loader)
  {
    this.presenter = loader;
  }

  @Override
  public ArticleInfoResult doInBackground(String key, Article article, String refer)
  {
    // detailType is read when the task runs, not when it is queued, so setDetailType also affects
    // queued comment loads that have not started yet.
    return this.presenter.loadComments(key, article, refer, presenter.detailType);
  }

  @Override
  public void onPostExecute(String key, Article article, String refer, Void extra2, ArticleInfoResult result)
  {
    ArticleDetailLoader.DetailLoadListener listener = this.presenter.listenerRef.get();
    if (listener != null)
      listener.onCommentsLoaded(article, result);
  }
}
