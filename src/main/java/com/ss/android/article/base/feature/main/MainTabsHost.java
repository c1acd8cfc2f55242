package com.ss.android.article.base.feature.main;

import android.support.v4.app.Fragment;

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

    void onPause();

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
}
