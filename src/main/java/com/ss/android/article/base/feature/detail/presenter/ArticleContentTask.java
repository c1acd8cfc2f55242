/*
 * Fetches an article body off the main thread through the loader's loadArticleBody and reports it
 * to the loader's listener through onArticleLoaded.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskExecutor;

class ArticleContentTask
  implements TaskExecutor.TaskCallback<String, Article, String, Void, ArticleDetailResult>
{
  final ArticleDetailLoader presenter;

  ArticleContentTask(ArticleDetailLoader loader)
  {
    this.presenter = loader;
  }

  @Override
  public ArticleDetailResult doInBackground(String key, Article article, String category)
  {
    // The executor's key argument is not used here; only the article and category reach the query.
    return this.presenter.loadArticleBody(article, category);
  }

  @Override
  public void onPostExecute(String key, Article article, String category, Void extra2, ArticleDetailResult result)
  {
    ArticleDetailLoader.DetailLoadListener listener = this.presenter.listenerRef.get();
    // A collected listener means the result is dropped.
    if (listener != null)
      listener.onArticleLoaded(article, result);
  }
}
