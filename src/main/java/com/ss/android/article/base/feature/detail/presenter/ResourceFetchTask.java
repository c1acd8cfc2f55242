/*
 * Downloads a URL for ArticleDetailLoader.loadMediaData in the background and reports the
 * ImageLoadResult to the listener's onMediaLoaded with the same URL and media id.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.common.task.TaskExecutor;
import com.ss.android.http.legacy.HttpHeader;
import com.ss.android.http.legacy.header.BasicHeader;
import com.ss.android.newmedia.model.ImageLoadResult;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.List;

class ResourceFetchTask
  implements TaskExecutor.TaskCallback<String, Long, Void, Void, ImageLoadResult>
{
  final ArticleDetailLoader presenter;

  ResourceFetchTask(ArticleDetailLoader loader)
  {
    this.presenter = loader;
  }

  @Override
  public ImageLoadResult doInBackground(String url, Long mediaId, Void extra)
  {
    List<HttpHeader> headers = new ArrayList<HttpHeader>();
    headers.add(new BasicHeader("Accept-Encoding", "gzip"));
    // Extra headers come from the loader's source and extraJson as they are when the task runs,
    // and are added after the gzip header.
    UrlOpener.appendRequestHeaders(headers, this.presenter.source, this.presenter.extraJson);
    ImageLoadResult result = UrlOpener.fetchUrl(url, 512000, headers);
    return result;
  }

  @Override
  public void onPostExecute(String url, Long mediaId, Void extra, Void extra2, ImageLoadResult result)
  {
    ArticleDetailLoader.DetailLoadListener listener = this.presenter.listenerRef.get();
    if (listener != null)
      listener.onMediaLoaded(url, mediaId.longValue(), result);
  }
}
