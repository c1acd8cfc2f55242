/*
 * The click is decided by the fragment's last known DownloadInfo. A finished, still-valid download
 * leads to launch or install, and a pending or running one is ignored. Anything else (no info,
 * failed, paused, or invalid) queues a new download through DownloadManagerHelper. A new download
 * id is registered with DownloadEventReporter together with the fragment's status listener and ad
 * extras. Then refresh replaces the fragment's status task with a new query on downloadUrl.
 */
package com.ss.android.newmedia.browser;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskExecutor;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.download.DownloadEventReporter;
import com.ss.android.download.DownloadInfo;
import com.ss.android.download.DownloadManagerHelper;

import java.io.File;

/**
 * Click on the download bar of an app-ad page (bar or its status text): opens the app when the
 * download finished and the app is installed, installs the downloaded package when it is not, and
 * otherwise starts the download (again). A running download is left alone. The bar is then
 * refreshed.
 */
class DownloadBarClickListener implements View.OnClickListener {
    private static final String TAG = "BrowserDownload";

    final BrowserFragment fragment;

    DownloadBarClickListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.context;
        if (context == null || StringUtils.isEmpty(fragment.downloadUrl)) {
            return;
        }
        DownloadInfo info = fragment.downloadInfo;
        DownloadManagerHelper helper = DownloadManagerHelper.getInstance(context);
        // A finished download counts only while the helper still considers it valid. An invalid
        // one falls through and is downloaded again.
        if (info != null && info.status == DownloadManager.STATUS_SUCCESSFUL && !helper.isDownloadInvalid(info)) {
            if (IntentUtils.isPackageInstalled(context, fragment.packageName)) {
                Intent launch = IntentUtils.getLaunchIntentForPackage(context, fragment.packageName);
                if (launch != null) {
                    startActivity(context, launch);
                }
            } else if (info.fileName != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(info.fileName)), "application/vnd.android.package-archive");
                startActivity(context, install);
            }
            return;
        }
        // A pending or running download must not be queued a second time by another click.
        if (info != null && (info.status == DownloadManager.STATUS_PENDING || info.status == DownloadManager.STATUS_RUNNING)) {
            return;
        }
        long id = helper.addDownload(fragment.downloadUrl, fragment.downloadAppName);
        // A negative id means the helper refused the download, so nothing is registered and the
        // bar is not refreshed.
        if (id < 0) {
            Logger.w(TAG, "download not allowed now: " + fragment.downloadUrl);
            return;
        }
        DownloadEventReporter.getInstance(context).addListener(id, fragment.downloadStatusListener,
                fragment.downloadAppExtra, fragment.adFrom, fragment.downloadAppLogExtra);
        refresh(fragment);
    }

    /** Queries the download state again and redraws the bar. */
    static void refresh(BrowserFragment fragment) {
        // Cancelling the earlier task keeps its result from reaching the bar after the new query.
        // The new task is stored so the next refresh can cancel it in turn.
        if (fragment.downloadTask != null) {
            fragment.downloadTask.cancel(true);
        }
        fragment.downloadTask = fragment.new DownloadStatusTask();
        AsyncTaskExecutor.execute(fragment.downloadTask, new String[]{fragment.downloadUrl});
    }

    private static void startActivity(Context context, Intent intent) {
        // NEW_TASK is needed because the context need not be an activity. A failed start, such as
        // no app to handle the intent, is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.w(TAG, "cannot start " + intent + ": " + e);
        }
    }
}
