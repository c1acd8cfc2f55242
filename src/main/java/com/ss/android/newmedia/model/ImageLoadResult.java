package com.ss.android.newmedia.model;

/**
 * Result of fetching one resource for a detail page (UrlOpener.fetchUrl): the URL, the HTTP
 * status, the content type and the body, or the error when the fetch failed.
 */
public class ImageLoadResult {
    public final String url;
    public int statusCode;
    public String contentType;
    public byte[] data;
    public Throwable error;

    public ImageLoadResult(String url) {
        this.url = url;
    }

    public boolean isSuccess() {
        return error == null && statusCode >= 200 && statusCode < 300 && data != null;
    }
}
