package com.ss.android.download;

import android.content.Context;

/**
 * What the download helper asks of the app: network and storage state, where files go, and the
 * screens it may open.
 */
public interface DownloadDepend {
    boolean isNetworkAllowed(Context context);

    boolean isAutoInstall();

    boolean isPromptEnabled();

    String getDownloadPath();

    boolean isNetworkAvailable(Context context);

    boolean isStorageWritable();

    String getSizeLimitActivityName();

    boolean hasError(Context context);

    void tryInit(Context context);

    Class<?> getDownloadDeleteActivity();
}
