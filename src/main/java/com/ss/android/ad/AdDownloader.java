/*
 * Declares the download, install, launch and size-limit operations that AdServiceProxy forwards to
 * a pluggable implementation. The proxy answers false, 0 or null for each operation while no
 * implementation is set.
 */
package com.ss.android.ad;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.DownloadFileTooLargeException;
import com.bytedance.frameworks.baselib.network.http.util.DownloadTaskInfo;
import com.bytedance.frameworks.baselib.network.http.util.ResultHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public interface AdDownloader
{

    public abstract boolean downloadFile(Context context, int i, String s, String s1, String s2, String s3, String s4, ResultHolder<String> resultholder, DownloadTaskInfo downloadtaskinfo)
        throws DownloadFileTooLargeException, IOException;

    public abstract int getErrorCode(Context context, Throwable throwable);

    public abstract String getFilePath(String s);

    /**
     * The proxy returns 0 for this and for getMinSize when no implementation is set.
     */
    public abstract long getMaxSize();

    public abstract long getMinSize();

    public abstract boolean installPackage(Context context, String s, String s1);

    public abstract boolean isBlocked(String s);

    /**
     * The proxy reports false here until an implementation has been set.
     */
    public abstract boolean isReady();

    public abstract boolean isSupported(int i);

    public abstract boolean launchApp(Context context, String s, String s1);

    public abstract void prefetchUrls(List<String> list, Context context);

    /**
     * Returns a long; the proxy returns 0 when it has no implementation.
     */
    public abstract long startDownload(String s, String s1, Context context, boolean flag, boolean flag1, boolean flag2, boolean flag3, JSONObject jsonobject);
}
