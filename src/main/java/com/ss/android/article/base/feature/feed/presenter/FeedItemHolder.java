package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.base.feature.model.CellRef;

/**
 * Interface used to locate item by current holder instance.
 */
public interface FeedItemHolder {

    /**
     * May return null. Callers here treat null as no item.
     */
    CellRef getItem();
}
