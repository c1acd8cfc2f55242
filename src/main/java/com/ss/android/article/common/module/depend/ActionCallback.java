package com.ss.android.article.common.module.depend;

/**
 * Result of a request the UGC module makes for the app (deleting a video): status 0 is
 * success.
 */
public interface ActionCallback {

    void onResult(int statusCode, String error);

    /** The request did not reach the server or its answer could not be read. */
    void onFailure();
}
