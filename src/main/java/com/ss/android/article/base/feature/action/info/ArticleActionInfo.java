/*
 * Carries an article action record with its article, a timestamp, and an optional offline video,
 * and always tags itself with the Article action type.
 */
package com.ss.android.article.base.feature.action.info;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.offlinecache.OfflineVideo;

public class ArticleActionInfo extends ActionInfo
{
  public Article article;
  public OfflineVideo extra;
  public long timestamp;

  public ArticleActionInfo(Article article, long timestamp)
  {
    this.type = ActionInfo.ActionType.Article;
    this.article = article;
    this.timestamp = timestamp;
  }

  public ArticleActionInfo(Article article, long timestamp, OfflineVideo extra)
  {
    this.type = ActionInfo.ActionType.Article;
    this.article = article;
    this.timestamp = timestamp;
    this.extra = extra;
  }
}
