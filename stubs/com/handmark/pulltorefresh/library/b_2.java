// Stand-in for the maker-modified Android-PullToRefresh library (com.handmark.pulltorefresh),
// which no registry serves; written from the app's calls.
package com.handmark.pulltorefresh.library;

/**
 * A pull-to-refresh view as its refresh listener sees it.
 */
public interface b_2 {

    PullToRefreshBase.State getState();
}
