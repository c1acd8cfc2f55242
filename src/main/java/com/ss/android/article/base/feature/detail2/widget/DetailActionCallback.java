/*
 * Callbacks a detail screen receives to show or hide its title and tool bars, collapse, expand,
 * refresh or react to scrolling.
 */
package com.ss.android.article.base.feature.detail2.widget;

public interface DetailActionCallback {
    public void onShowTitleBar();

    public void onHideTitleBar();

    public void onShowToolBar();

    public void onHideToolBar();

    public void onCollapse();

    public void onExpand();

    public void onRefresh();

    public void onScrollChanged();
}
