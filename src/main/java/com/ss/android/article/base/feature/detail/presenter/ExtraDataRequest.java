package com.ss.android.article.base.feature.detail.presenter;

/**
 * A piece of extra data the detail page loads in the background (e.g. a media card); it says
 * itself how to load.
 */
public abstract class ExtraDataRequest {

    /**
     * Loads the data on a worker thread.
     *
     * @return whether the data was loaded
     */
    public abstract boolean load();
}
