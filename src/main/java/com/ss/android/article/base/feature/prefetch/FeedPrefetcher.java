package com.ss.android.article.base.feature.prefetch;

import android.net.Uri;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.ApiUrls;

/**
 * Fetches the first page of a feed in the background right after start-up, so the list's own
 * request is answered from the HTTP cache. One prefetch runs at a time.
 */
public class FeedPrefetcher {

    /** The category prefetched when none is given (the video tab's first list). */
    public static final String DEFAULT_CATEGORY = "video";

    private static FeedPrefetcher sInstance;

    private boolean running;

    public static synchronized FeedPrefetcher getInstance() {
        if (sInstance == null) {
            sInstance = new FeedPrefetcher();
        }
        return sInstance;
    }

    public void prefetch(String category) {
        final String target = category != null ? category : DEFAULT_CATEGORY;
        synchronized (this) {
            if (running || !NetworkUtils2.isNetworkAvailable()) {
                return;
            }
            running = true;
        }
        new Thread("feed-prefetch") {
            @Override
            public void run() {
                try {
                    String url = Uri.parse(ApiUrls.FEED_LIST).buildUpon()
                            .appendQueryParameter("category", target)
                            .appendQueryParameter("count", "20").build().toString();
                    String body = NetworkUtils2.executeGet(-1, url);
                    Logger.d("FeedPrefetcher", "prefetched " + target + ": " + (body != null ? body.length() : 0) + " chars");
                } catch (Exception e) {
                    Logger.w("FeedPrefetcher", "prefetch failed: " + e);
                } finally {
                    synchronized (FeedPrefetcher.this) {
                        running = false;
                    }
                }
            }
        }.start();
    }
}
