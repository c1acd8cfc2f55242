/*
 * Coordinates the background loads behind an article detail screen: each kind of load has its own
 * TaskExecutor paired with a callback object that calls back into this loader to do the work, then
 * reports to a weakly held DetailLoadListener. fetchArticle first checks ArticleDetailCache and,
 * on a usable hit, posts the cached result to the supplied handler instead of querying. The public
 * load methods only enqueue work, and pauseAll, resumeAll and cancelAll act on all six executors
 * together. Some fields are read by running tasks, so their setters affect loads that start later.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetailCache;
import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.detail.model.ArticleInfoResult;
import com.ss.android.article.base.feature.detail2.activity.NewDetailActivity;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.task.TaskExecutor;
import com.ss.android.model.Item;
import com.ss.android.newmedia.model.ImageLoadResult;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ArticleDetailLoader
{
  private static final String TAG = NewDetailActivity.TAG;
  /**
   * Comment tasks read this value when they run and pass it as the last argument of
   * fetchArticleInfo.
   */
  public void setDetailType(int detailType) {
    this.detailType = detailType;
  }
	/**
	 * The callback objects are created in field initializers, which run before the constructor
	 * body, so each TaskExecutor built there receives a non-null callback.
	 */
	TaskExecutor.TaskCallback<String, Article, Item, Void, ArticleDetailResult> feedDetailTask = new ArticleDetailLoadTask(this);

	TaskExecutor.TaskCallback<String, Article, Item, Void, ArticleDetailResult> localDetailTask = new LocalArticleTask(this);

	TaskExecutor.TaskCallback<String, Article, String, Void, ArticleDetailResult> articleBodyTask = new ArticleContentTask(this);

	TaskExecutor.TaskCallback<String, ExtraDataRequest, Void, Void, Boolean> extraDataTask = new ExtraDataTask(this);

	TaskExecutor.TaskCallback<String, Article, String, Void, ArticleInfoResult> commentsTask = new ArticleCommentsTask(this);

	TaskExecutor.TaskCallback<String, Long, Void, Void, ImageLoadResult> mediaDownloadTask = new ResourceFetchTask(this);

  /**
   * Must stay declared above appConfig: field initializers run in textual order and appConfig's
   * initializer reads this context.
   */
  Context context = BaseApplication.getInstance();

  private final ArticleDbHelper appConfig = ArticleDbHelper.getInstance(context);

  int detailType;
  private int channelId;
  private long adId;
  private String categoryName;
  private WeakHandler mainHandler;
  /**
   * Held weakly so a pending task does not keep the listener alive; each result path reads it once
   * and skips the callback when it has been collected.
   */
  WeakReference<DetailLoadListener> listenerRef;
  /**
   * extraJson and source are not used by the loads in this class; ResourceFetchTask reads them at
   * fetch time to build request headers, so the setters affect later media fetches.
   */
  JSONObject extraJson;
  String source;
  private TaskExecutor<String, Article, Item, Void, ArticleDetailResult> feedLoader;
  private TaskExecutor<String, Article, Item, Void, ArticleDetailResult> localLoader;
  private TaskExecutor<String, Article, String, Void, ArticleDetailResult> bodyLoader;
  private TaskExecutor<String, ExtraDataRequest, Void, Void, Boolean> extraLoader;
  private TaskExecutor<String, Article, String, Void, ArticleInfoResult> commentLoader;
  private TaskExecutor<String, Long, Void, Void, ImageLoadResult> mediaLoader;

  public ArticleDetailLoader(String category, String sourceName, JSONObject json, long adId, DetailLoadListener listener, WeakHandler handler, int channel)
  {
    this.mainHandler = handler;
    this.channelId = channel;
    this.categoryName = category;
    this.source = sourceName;
    this.extraJson = json;
    this.adId = adId;

    this.listenerRef = new WeakReference(listener);
    this.feedLoader = new TaskExecutor(this.feedDetailTask);
    this.localLoader = new TaskExecutor(6, 1, this.localDetailTask);
    this.bodyLoader = new TaskExecutor(6, 2, this.articleBodyTask);
    this.mediaLoader = new TaskExecutor(6, 1, this.mediaDownloadTask);
    this.commentLoader = new TaskExecutor(4, 1, this.commentsTask);
    this.extraLoader = new TaskExecutor(4, 1, this.extraDataTask);
  }

  /**
   * Returns null without querying when the item is null or its group id is negative, for example
   * -1, and also when fetchItemDetail throws, in which case the throwable is logged as a warning.
   */
  ArticleDetailResult loadFeedDetail(Item item, boolean isNetworkAvailable)
  {
    ArticleDetailResult result = null;
    if ((item != null) && (item.mGroupId >= 0L))
      try {
        result = ArticleQueryTask.fetchItemDetail(this.appConfig, item, isNetworkAvailable, null);
      }
      catch (Throwable t)
      {
        Logger.w(TAG, "get article detail exception: " + t);
      }
    return result;
  }

  /**
   * Any Exception from queryArticleDetail is swallowed without logging and yields null; unlike
   * loadFeedDetail, a null item is handed to the query rather than filtered here, and an Error
   * still propagates.
   */
  ArticleDetailResult loadLocalDetail(Item item, boolean isNetworkAvailable)
  {
    ArticleDetailResult result = null;
    try {
      result = this.appConfig.queryArticleDetail(item, isNetworkAvailable);
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Queries with the flag fixed to false and the caller's category; any Throwable is logged and
   * gives null.
   */
  ArticleDetailResult loadArticleBody(Article article, String categoryName)
  {
    ArticleDetailResult result;
    try {
      result = ArticleQueryTask.fetchItemDetail(this.appConfig, article, false, categoryName);
    }
    catch (Throwable t)
    {
      Logger.w(TAG, "get article detail exception: " + t);
      result = null;
    }
    return result;
  }

  ArticleInfoResult loadComments(String key, Article article, String refer, int articlePage)
  {
    if (article == null) {
      return null;
    }
    // The category and ad id come from this loader's fields, not from the arguments. A null
    // article, or any Throwable, gives null.
    String category = this.categoryName;
    ArticleInfoResult result = null;
    try {
      // The constant 0 and true are passed on every call; articlePage is the detailType that
      // ArticleCommentsTask reads.
      ArticleInfoResult fetched = ArticleQueryTask.fetchArticleInfo(this.appConfig, article, this.adId, category, 0, refer, this.channelId, articlePage, true);
      result = fetched;
    }
    catch (Throwable t)
    {
    }
    return result;
  }

  /**
   * Results arrive through onLocalArticleLoaded, not onFeedArticleLoaded.
   */
  public void loadArticle(String key, Article article, Item item) {
    this.feedLoader.execute(key, article, item, null);
  }

  /**
   * A cache hit is used only when some Article is available, either the argument or the cached
   * one; it is then delivered through notifyArticleLoaded, the same callback a local load reaches.
   * Example: a cached result with a null article and a null argument falls through to localLoader.
   */
  public void fetchArticle(String key, Article article, Item item) {
    ArticleDetailResult cached = ArticleDetailCache.get(key);
    if ((cached != null) && ((article != null) || (cached.article != null)))
      this.mainHandler.post(new ArticleDispatchRunnable(this, article, item, cached));
    else
      this.localLoader.execute(key, article, item, null);
  }

  public void loadCommentsAsync(String key, Article article, String refer) {
    this.commentLoader.execute(key, article, refer, null);
  }

  public void fetchArticleBody(String key, Article article, String category) {
    this.bodyLoader.execute(key, article, category, null);
  }

  public void loadMediaData(String url, long mediaId) {
    this.mediaLoader.execute(url, Long.valueOf(mediaId), null, null);
  }

  public void loadExtraData(String key, ExtraDataRequest request) {
    this.extraLoader.execute(key, request, null, null);
  }

  /**
   * Reached from ArticleDispatchRunnable on the cached path and from LocalArticleTask after a
   * local load; both end in onFeedArticleLoaded.
   */
  void notifyArticleLoaded(Article article, Item item, ArticleDetailResult articleDetailResult)
  {
    DetailLoadListener listener = this.listenerRef.get();
    if (listener != null)
      listener.onFeedArticleLoaded(article, item, articleDetailResult);
  }

  /**
   * None of the three lifecycle methods touches the cache or the handler, so a result already
   * posted by fetchArticle still runs after cancelAll.
   */
  public void cancelAll()
  {
    if (this.localLoader != null) {
      this.localLoader.cancel();
    }
    if (this.feedLoader != null)
      this.feedLoader.cancel();
    if (this.bodyLoader != null) {
      this.bodyLoader.cancel();
    }
    if (this.extraLoader != null) {
      this.extraLoader.cancel();
    }
    if (this.commentLoader != null) {
      this.commentLoader.cancel();
    }
    if (this.mediaLoader != null)
      this.mediaLoader.cancel();
  }

  public void resumeAll()
  {
    if (this.localLoader != null) {
      this.localLoader.resume();
    }
    if (this.feedLoader != null) {
      this.feedLoader.resume();
    }
    if (this.bodyLoader != null) {
      this.bodyLoader.resume();
    }
    if (this.extraLoader != null) {
      this.extraLoader.resume();
    }
    if (this.commentLoader != null) {
      this.commentLoader.resume();
    }
    if (this.mediaLoader != null)
      this.mediaLoader.resume();
  }

  public void pauseAll()
  {
    if (this.localLoader != null) {
      this.localLoader.pause();
    }
    if (this.feedLoader != null) {
      this.feedLoader.pause();
    }
    if (this.bodyLoader != null) {
      this.bodyLoader.pause();
    }
    if (this.extraLoader != null) {
      this.extraLoader.pause();
    }
    if (this.commentLoader != null) {
      this.commentLoader.pause();
    }
    if (this.mediaLoader != null)
      this.mediaLoader.pause();
  }

  public void setExtraJson(JSONObject json)
  {
    this.extraJson = json;
  }

  public void setSource(String sourceName) {
    this.source = sourceName;
  }

  public abstract interface DetailLoadListener
  {
    public abstract void onFeedArticleLoaded(Article article, Item item, ArticleDetailResult articleDetailResult);

    public abstract void onLocalArticleLoaded(String key, Article article, ArticleDetailResult articleDetailResult);

    public abstract void onArticleLoaded(Article article, ArticleDetailResult articleDetailResult);

    public abstract void onExtraLoaded(ExtraDataRequest request, boolean success);

    public abstract void onCommentsLoaded(Article article, ArticleInfoResult articleInfoResult);

    public abstract void onMediaLoaded(String url, long mediaId, ImageLoadResult imageLoadResult);
  }
}
