/*
 * Holds the URL a loader fetches danmaku from and labels it for logs.
 */
package com.ss.android.danmaku.danmaku.loader.source;

/**
 * Danmaku fetched over HTTP from a URL.
 */
public class UrlDataSource implements DataSource {

    private final String url;

    public UrlDataSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String describe() {
        // A null url yields "url:null".
        return "url:" + url;
    }
}
