// Stand-in for the maker-modified Android-PullToRefresh library (com.handmark.pulltorefresh),
// which no registry serves; written from the app's calls.
package com.handmark.pulltorefresh.library;

/**
 * The labels a loading layout shows while pulling, when released, and while refreshing.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);
}
