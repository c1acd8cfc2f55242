/*
 * Carries a cached detail result to the main handler: fetchArticle posts an instance, and run
 * passes the captured article, item and result to the loader's notifyArticleLoaded.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.model.Item;

class ArticleDispatchRunnable
  implements Runnable
{
  final Article article;
  final Item model;
  final ArticleDetailResult detail;
  final ArticleDetailLoader presenter;

  ArticleDispatchRunnable(ArticleDetailLoader loader, Article givenArticle, Item item, ArticleDetailResult result)
  {
    this.presenter = loader;
    // The article may be null when the cached result carries its own.
    this.article = givenArticle;
    this.model = item;
    this.detail = result;
  }

  @Override
  public void run()
  {
    this.presenter.notifyArticleLoaded(this.article, this.model, this.detail);
  }
}
