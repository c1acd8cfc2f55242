package com.ss.android.download;

/**
 * State of one download of the system download manager. status is a DownloadManager.STATUS_*
 * value; the byte counts are given under the names that the callers read.
 */
public class DownloadInfo {
    public long id = -1;
    public int status;
    public String url;
    public String fileName;
    public long currentBytes;
    public long downloadedBytes;
    public long downloaded;
    public long totalBytes;
    public long total;

    public DownloadInfo() {
    }

    public DownloadInfo(long id, String url, int status, String fileName, long current, long total) {
        this.id = id;
        this.url = url;
        this.status = status;
        this.fileName = fileName;
        setBytes(current, total);
    }

    void setBytes(long current, long totalSize) {
        this.currentBytes = current;
        this.downloadedBytes = current;
        this.downloaded = current;
        this.totalBytes = totalSize;
        this.total = totalSize;
    }
}
