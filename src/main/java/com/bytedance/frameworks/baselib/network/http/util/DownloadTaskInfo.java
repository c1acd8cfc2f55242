package com.bytedance.frameworks.baselib.network.http.util;

/**
 * Progress of a running download: bytes read so far and the total length (-1 if unknown),
 * and a flag to stop it.
 */
public class DownloadTaskInfo {

    public volatile long downloaded;

    public volatile long total = -1;

    public volatile boolean canceled;
}
