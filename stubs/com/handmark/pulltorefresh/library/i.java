// Stand-in for the maker-modified Android-PullToRefresh library (com.handmark.pulltorefresh),
// which no registry serves; written from the app's calls.
package com.handmark.pulltorefresh.library;

import com.ss.android.common.ui.view.CompletionListener;

/**
 * A pull-to-refresh view that reports changes of its size: the listener's onProgress runs
 * after each change.
 */
public interface i {

    void setViewSizeChangeListener(CompletionListener listener);
}
