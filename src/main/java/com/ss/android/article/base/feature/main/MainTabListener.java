package com.ss.android.article.base.feature.main;

/**
 *  A simple callback interface of Main and other Tabs
 */
public interface MainTabListener {

    /**
     * Notify by a MainTab on being selected/checked
     */
    void onTabSelected(int position);

    /**
     * Counterpart of onTabSelected, for a tab chosen while it is already current.
     */
    void onTabReselected(int position);

    void onTabScrolled(int offset);

    boolean isLoaded();

    boolean isRefreshing();

    String getTabName();
}
