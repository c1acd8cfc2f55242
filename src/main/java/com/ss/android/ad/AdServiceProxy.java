/*
 * Forwards each AdDownloader call to a delegate installed through setDelegate and is reached
 * through one shared instance. While no delegate is set, boolean methods return false, numeric
 * ones 0, getFilePath null, and prefetchUrls does nothing, so calls made before setDelegate
 * succeed quietly with these defaults. isReady can be used to check whether a delegate has been
 * installed.
 */
package com.ss.android.ad;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.util.DownloadFileTooLargeException;
import com.bytedance.frameworks.baselib.network.http.util.DownloadTaskInfo;
import com.bytedance.frameworks.baselib.network.http.util.ResultHolder;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class AdServiceProxy
    implements AdDownloader
{

    /**
     * The instance is created when the class loads, so every call returns the same object.
     */
    public static AdServiceProxy getInstance()
    {
        return instance;
    }

    @Override
    public boolean downloadFile(Context context, int i, String s, String s1, String s2, String s3, 
            String s4, ResultHolder<String> resultholder, DownloadTaskInfo downloadtaskinfo)
        throws DownloadFileTooLargeException, IOException
    {
        boolean flag;
        if(delegate != null)
            flag = delegate.downloadFile(context, i, s, s1, s2, s3, s4, resultholder, downloadtaskinfo);
        else
            flag = false;
        return flag;
    }

    @Override
    public int getErrorCode(Context context, Throwable throwable)
    {
        // Without a delegate every throwable maps to 0.
        int i;
        if(delegate != null)
            i = delegate.getErrorCode(context, throwable);
        else
            i = 0;
        return i;
    }

    @Override
    public String getFilePath(String s)
    {
        String s1;
        if(delegate != null)
            s1 = delegate.getFilePath(s);
        else
            s1 = null;
        return s1;
    }

    @Override
    public long getMaxSize()
    {
        // With no delegate both size bounds read 0.
        long l;
        if(delegate != null)
            l = delegate.getMaxSize();
        else
            l = 0L;
        return l;
    }

    @Override
    public long getMinSize()
    {
        long l;
        if(delegate != null)
            l = delegate.getMinSize();
        else
            l = 0L;
        return l;
    }

    @Override
    public boolean installPackage(Context context, String s, String s1)
    {
        boolean flag;
        if(delegate != null)
            flag = delegate.installPackage(context, s, s1);
        else
            flag = false;
        return flag;
    }

    @Override
    public boolean isBlocked(String s)
    {
        boolean flag;
        if(delegate != null)
            flag = delegate.isBlocked(s);
        else
            flag = false;
        return flag;
    }

    @Override
    public boolean isReady()
    {
        // False until setDelegate has been given a non-null downloader.
        boolean flag;
        if(delegate != null)
            flag = delegate.isReady();
        else
            flag = false;
        return flag;
    }

    @Override
    public boolean isSupported(int i)
    {
        boolean flag;
        if(delegate != null)
            flag = delegate.isSupported(i);
        else
            flag = false;
        return flag;
    }

    @Override
    public boolean launchApp(Context context, String s, String s1)
    {
        boolean flag;
        if(delegate != null)
            flag = delegate.launchApp(context, s, s1);
        else
            flag = false;
        return flag;
    }

    @Override
    public void prefetchUrls(List<String> list, Context context)
    {
        // With no delegate the URLs are dropped without any error.
        if(delegate != null)
            delegate.prefetchUrls(list, context);
    }

    @Override
    public long startDownload(String s, String s1, Context context, boolean flag, boolean flag1, boolean flag2, boolean flag3, JSONObject jsonobject)
    {
        // Without a delegate nothing starts and 0 is returned.
        long l;
        if(delegate != null)
            l = delegate.startDownload(s, s1, context, flag, flag1, flag2, flag3, jsonobject);
        else
            l = 0L;
        return l;
    }

    /**
     * Replaces any earlier delegate; passing null brings back the default answers.
     */
    public void setDelegate(AdDownloader addownloader)
    {
        delegate = addownloader;
    }

    private static AdServiceProxy instance = new AdServiceProxy();
    /**
     * Null until setDelegate is called.
     */
    private AdDownloader delegate;

}
