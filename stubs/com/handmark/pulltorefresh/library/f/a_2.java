// Stand-in for the maker-modified Android-PullToRefresh library (com.handmark.pulltorefresh),
// which no registry serves; written from the app's calls.
package com.handmark.pulltorefresh.library.f;

/**
 * Hears the scroll position of a pull-to-refresh view change (the header being pulled or
 * hidden): new left/top, then the old ones.
 */
public interface a_2 {

    void a(int left, int top, int oldLeft, int oldTop);
}
