package com.ss.android.article.base.feature.feedlist;

/**
 * A list view holder that drops its resources (players, listeners, pending loads) when the list
 * recycles it.
 */
public interface RecyclableHolder {
    void onRecycled();
}
