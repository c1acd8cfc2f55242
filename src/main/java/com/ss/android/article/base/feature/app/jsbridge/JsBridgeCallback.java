package com.ss.android.article.base.feature.app.jsbridge;

/**
 * Callback of a JsBridge used by an embedded page (a feed panel) for the page's own reports.
 */
public interface JsBridgeCallback {

    /** Told the content height (dp) the page reports. */
    abstract class HeightCallback implements JsBridgeCallback {
        public abstract void onHeightChanged(int height);
    }
}
