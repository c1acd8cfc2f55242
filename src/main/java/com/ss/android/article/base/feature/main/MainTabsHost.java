package com.ss.android.article.base.feature.main;

import android.support.v4.app.Fragment;

import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.List;

/**
 *  A simple interface for MainAty <-> MainFrg communications
 */
public interface MainTabsHost {
    Fragment getCurrentFragment();

    boolean canGoBack();

    List<CellRef> getFeedItems();

    void setTabTitle(String tabTitle, boolean forceRefresh);

    void showTabs();

    long getLastRefreshTime();

    /**
     * Add a listener to its tab.
     * @param  listener the tab listener to add
     * @return Whether successfully added a listener
     */
    public boolean addTabListener(MainTabListener listener);

    /**
     * Counterpart of addTabListener. It takes the same listener instance that was added.
     */
    void removeTabListener(MainTabListener listener);

    void onPause2();

    void onResume2();

    void onDestroy2();

    public boolean isTabsVisible();

    void scrollToTab(int page, int offset, int duration);

    //Set the current displaying tab by its index.
    public void setCurrentTab(int position);

    /**
     * This is separate from addTabListener, which returns whether the listener was added.
     */
    public void setTabListener(MainTabListener listener);

    public void refreshTabs();

    // Notifications from the feed pages of the host. Hosts override the ones they act on; the
    // others are ignored.

    /** A feed page was created in the host. */
    default void registerFeedFragment(ArticleRecentFragment fragment) {
    }

    /** Whether the page is the host's main feed page; a host with one feed has only main pages. */
    default boolean isPrimaryPage(ArticleRecentFragment fragment) {
        return true;
    }

    /** The page started or finished loading. */
    default void onLoadingStatusChanged(ArticleRecentFragment fragment) {
    }

    /** The user tapped the page's refresh entry. */
    default void onFeedRefreshClick() {
    }

    /** A category finished refreshing; reset tells whether the list was replaced. */
    default void onCategoryRefreshed(String category, boolean reset) {
    }

    default void onFeedScrollStateChanged(int scrollState) {
    }

    /** The list scrolled past the "last read" marker. */
    default void onPassLastRead() {
    }

    default void onFeedScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** The list stopped scrolling and is idle. */
    default void onListIdle() {
    }
}
