/*
 * Connects one download-type ad to the download system and passes its state to a
 * DownloadProgressCallback, which is the ad view. Setting a callback runs bindAppAd, which removes
 * the listener from any earlier download, cancels a pending query and starts a background
 * QueryDownloadInfoTask for the ad's download URL. When the query returns on the main thread, an
 * existing download for an app that is not installed gets downloadListener registered, and its
 * record goes to the callback. Later events come through AppAdDownloadListener as progress.
 * downloadInfo is shared by the query result, the listener and the start and pause calls, and a
 * null callback makes both the query result and the events be ignored.
 */
package com.ss.android.article.base.feature.detail2.ad.holder;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.AsyncTaskExecutor;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.ad.video.DownloadProgressCallback;
import com.ss.android.article.base.feature.model.AdModel;
import com.ss.android.download.DownloadEventListener;
import com.ss.android.download.DownloadEventReporter;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadManagerHelper;
import com.ss.android.newmedia.util.UrlOpener;

/**
 * 大图与小图下载类广告共用的viewHolder
 */
public class AppAdViewHolder {

    protected final Resources resources;
    protected Context context;
    protected AppData settings;
    /**
     * The ad being driven; bindAppAd returns at once when it is null.
     */
    AdModel ad;
    /**
     * Set while the owning view is attached; query results and download events are delivered only
     * while it is non-null.
     */
    DownloadProgressCallback callback;

    public AppAdViewHolder(Context context, AdModel ad) {
        this.context = context;
        settings = AppData.getInstance();
        this.resources = context.getResources();
        this.ad = ad;
    }

    public boolean isBound = false;
    /**
     * Latest download record for this ad, set when the query finds an untracked download and
     * refreshed by each matching progress event; handleDownloadClick receives it, and bindAppAd
     * uses its id to unregister the listener.
     */
    public DownloadInfo downloadInfo;
    /**
     * A single final instance, so bindAppAd can remove the same listener that the query task
     * added.
     */
    public final AppAdDownloadListener downloadListener = new AppAdDownloadListener();

    /**
     * Most recent query, kept so a rebind can cancel it before it delivers a stale result.
     */
    public QueryDownloadInfoTask queryTask;

    /**
     * @param callback 用于接收下载进度数据的回调
     */
    public void setCallback(DownloadProgressCallback callback) {
        // Rebinding on every new callback means each attach queries the download state again.
        this.callback = callback;
        bindAppAd();
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void startDownload() {
        if (ad != null || callback != null) {
            // With the download manager enabled, the current record and listener go along so the
            // click acts on the tracked download; otherwise both are passed as null.
            if (AppData.getInstance().isDownloadManagerEnabled()) {
                ad.handleDownloadClick(context, true, 1, downloadInfo, downloadListener, 5);
            } else {
                ad.handleDownloadClick(context, true, 1, null, null, 5);
            }
        }
    }

    public void pauseDownload() {
        if (ad != null || callback != null) {
            // Same branching as startDownload, differing only in the action code passed.
            if (AppData.getInstance().isDownloadManagerEnabled()) {
                ad.handleDownloadClick(context, true, 2, downloadInfo, downloadListener, 5);
            } else {
                ad.handleDownloadClick(context, true, 2, null, null, 5);
            }
        }
    }

    public void bindAppAd() {
        if (ad == null) {
            return;
        }

        DownloadProgressCallback callback = this.callback;
        // Without a callback nothing could show the result, so no query is started.
        if (callback == null) {
            return;
        }

        // Removes the listener from the previously known download id before a new query may
        // register it again.
        if (downloadInfo != null && downloadListener != null) {
            Logger.d("AppAdViewHolder bindAppAd unregisterDownloadListener", "mDownloadShortInfo.id = " +
                    downloadInfo.id + " appName = " + ad.mAppName);
            DownloadEventReporter.getInstance(context).removeListener(downloadInfo.id, downloadListener);
        }

        // A query still pending or running is cancelled, so only the newest query can deliver a
        // result.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancel(true);
        }

        queryTask = new QueryDownloadInfoTask();
        // The ad's download URL is the only task parameter.
        AsyncTaskExecutor.execute(queryTask, new String[]{ad.mDownloadUrl});
    }

    /**
     * Looks up the download record for a URL off the main thread and applies it on the main
     * thread.
     */
    class QueryDownloadInfoTask extends AsyncTask<String, Object, DownloadInfo> {
        @Override
        protected DownloadInfo doInBackground(String... urls) {
            return queryDownloadInfo(urls);
        }

        protected DownloadInfo queryDownloadInfo(String... urls) {
            DownloadInfo result = null;
            // A null or empty URL, or a null context, yields a null result, which
            // onDownloadInfoLoaded ignores.
            if (urls == null || urls.length < 1 || TextUtils.isEmpty(urls[0]) || context == null) {
                return result;
            }
            String urlStr = urls[0];
            result = DownloadManagerHelper.getInstance(context).queryDownloadInfo(urlStr);
            return result;
        }

        @Override
        protected void onPostExecute(DownloadInfo result) {
            onDownloadInfoLoaded(result);
        }

        protected void onDownloadInfoLoaded(DownloadInfo result) {
            super.onPostExecute(result);

            // A task cancelled by a later bindAppAd must not overwrite newer state.
            if (this.isCancelled()) {
                return;
            }
            // Read again here because the view may have detached while the query ran.
            DownloadProgressCallback callback = AppAdViewHolder.this.callback;
            if (callback == null) {
                return;
            }
            // When the app is already installed, an existing record is ignored.
            boolean isAppInstalled = UrlOpener.isAppInstalled(context, ad.mVersionCode, ad.mPackage);
            try {
                // Only a non-null record with an id above -1 is acted on.
                if (result != null && result.id > -1 && !isAppInstalled) {
                    Logger.d("AppAdViewHolder QueryDownloadInfoTask", "result.id = " + result.id + " appName = " +
                            ad.mAppName);
                    // The listener is registered and downloadInfo stored only for a record not
                    // already tracked; the callback hears about the record in both cases.
                    if (!DownloadManagerHelper.getInstance(context).isTracked(result)) {
                        DownloadEventReporter.getInstance(context).addListener(result.id, downloadListener,
                                String.valueOf(ad.mId),
                                5, ad.mLogExtra);
                        AppAdViewHolder.this.downloadInfo = result;
                    }
                    callback.onDownloadStatusChanged(result);
                }

            } catch (Exception e) {
                // Exceptions from registration or from the callback are printed and not rethrown.
                e.printStackTrace();
            }
        }
    }


    /**
     * Receives download events and forwards only those whose id matches downloadId.
     */
    class AppAdDownloadListener implements DownloadEventListener {

        private long downloadId;

        @Override
        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public void onDownloadStatusChanged(DownloadInfo downloadShortInfo, int status, long currentBytes, long totalBytes,
                                    long speed) {
            // Events for other ids, or events that arrive while no callback is set, are dropped.
            // The callback receives total before current, the reverse of this method's parameter
            // order.
            if (downloadShortInfo != null && downloadShortInfo.id == downloadId) {
                if (callback != null) {
                    callback.onDownloadProgress(downloadShortInfo, status, totalBytes, currentBytes);
                    // Only forwarded events refresh downloadInfo, so a later start or pause uses
                    // the newest record.
                    AppAdViewHolder.this.downloadInfo = downloadShortInfo;
                }
            }
        }
    }
}
