package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.common.task.TaskExecutor;
import com.ss.android.http.legacy.HttpHeader;
import com.ss.android.http.legacy.header.BasicHeader;
import com.ss.android.newmedia.model.ImageLoadResult;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs loadMediaData. The key is the URL to fetch, and the Long is echoed back to onMediaLoaded.
 */
class ResourceFetchTask
  implements TaskExecutor.TaskCallback<String, Long, Void, Void, ImageLoadResult>
{
  final ArticleDetailLoader presenter;

  ResourceFetchTask(ArticleDetailLoader paramArticleDetailLoader)
  {
    this.presenter = paramArticleDetailLoader;
  }

  @Override
  public ImageLoadResult doInBackground(String paramString, Long paramLong, Void paramVoid)
  {
    List<HttpHeader> localList = new ArrayList<HttpHeader>();
    // gzip is requested first. appendRequestHeaders then adds headers built from the loader's
    // current source and extraJson.
    localList.add(new BasicHeader("Accept-Encoding", "gzip"));
    UrlOpener.appendRequestHeaders(localList, this.presenter.source, this.presenter.extraJson);
    ImageLoadResult localImageLoadResult = UrlOpener.fetchUrl(paramString, 512000, localList);
    return localImageLoadResult;
  }

  @Override
  public void onPostExecute(String paramString, Long paramLong, Void paramVoid1, Void paramVoid2, ImageLoadResult paramImageLoadResult)
  {
    ArticleDetailLoader.DetailLoadListener localDetailLoadListener = (ArticleDetailLoader.DetailLoadListener)this.presenter.listenerRef.get();
    if (localDetailLoadListener != null)
      localDetailLoadListener.onMediaLoaded(paramString, paramLong.longValue(), paramImageLoadResult);
  }
}
