/*
 * Gives outside callers a MainTabsHost view of the fragment through getTabCallback, and
 * onPageChanged uses it to find the current page. It resolves the current page through the
 * fragment's adapter and pager on each call, so it returns null until initTabs has run. Only
 * setCurrentTab, getCurrentFragment, getFeedItems and addTabListener do work; the rest are empty
 * or return fixed values.
 */
package com.ss.android.article.base.feature.video;

import android.support.v4.app.Fragment;

import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.main.MainTabListener;
import com.ss.android.article.base.feature.main.MainTabsHost;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.List;

class VideoTabCallback implements MainTabsHost {
	/**
	 * Outer Fragment
	 */
	private final TabVideoFragment fragment;
	private int lastPosition;
	private int lastState;
	private int scrollState;

	VideoTabCallback(TabVideoFragment fragment) {
		this.fragment = fragment;
		lastPosition = 0;
		lastState = Integer.MIN_VALUE;
		scrollState = 0;
	}

	@Override
	public void setCurrentTab(int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public Fragment getCurrentFragment() {
		return fragment.pagerAdapter != null && fragment.viewPager != null ? fragment.pagerAdapter.getFragment(fragment.viewPager.getCurrentItem()) : null;
	}

	@Override
	public void setTabTitle(String s,boolean needName) {
	}

	@Override
	public void setTabListener(MainTabListener l) {
	}

	@Override
	public List<CellRef> getFeedItems() {
		MainTabListener cl = null;
		if (fragment.pagerAdapter != null)
			cl = fragment.pagerAdapter.getCurrentTab();
		if (cl instanceof ArticleRecentFragment)
			return ((ArticleRecentFragment)cl).getItems();
		return null;
	}

	@Override
	public void showTabs() {
	}

	@Override
	public boolean addTabListener(MainTabListener l) {
		return fragment.pagerAdapter != null && fragment.pagerAdapter.containsTab(l);
	}

	@Override
	public void removeTabListener(MainTabListener l) {
		if (!fragment.isViewCreated()) {
			return;
		}
		if (addTabListener(l)) {
		}
	}

	@Override
	public void refreshTabs() {
	}

	@Override
	public void onResume2() {
	}

	@Override
	public void onPause2() {
	}

	@Override
	public void onDestroy2() {
	}

	@Override
	public boolean canGoBack() {
		return false;
	}

	@Override
	public void scrollToTab(int dx, int dy, int state) {
		// DO NOTHING
	}

	@Override
	public boolean isTabsVisible() {
		// DO NOTHING
		return false;
	}
	
	@Override
	public long getLastRefreshTime() {
		// DO NOTHING
		return 0;
	}
}
