package com.ss.android.download;

import android.content.Context;

/**
 * Told when an app download has finished (for example to offer its installation).
 */
public interface DownloadHandler {
    void onDownloadCompleted(Context context, DownloadInfo info);
}
