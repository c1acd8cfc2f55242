/*
 * Reacts to the search AppBarLayout moving, on each offset change. While the bar's top is not zero
 * it disables pull-to-refresh on the current page if that page is an ArticleRecentFragment, and
 * re-enables it at zero. When the fragment says the search bar should show, each new offset is
 * stored in lastOffset and an OffsetScrollRunnable is posted to the main handler. The runnable
 * reads lastOffset when it runs, not when it was posted.
 */
package com.ss.android.article.base.feature.video;

import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;

import com.ss.android.article.base.app.BaseApplication;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

	/**
	 * Outer Fragment
	 */
	final TabVideoFragment outer;

	final int searchHeight;
	final int tabHeight;

	/**
	 * Starts at Integer.MIN_VALUE so the first real offset differs and always triggers a post.
	 */
	int lastOffset;

	AppBarOffsetListener(TabVideoFragment outer, int searchHeight, int tabHeight) {
		this.outer = outer;
		this.searchHeight = searchHeight;
		this.tabHeight = tabHeight;
		this.lastOffset = Integer.MIN_VALUE;
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		final Fragment currFrag = outer.pagerAdapter.getFragment(outer.viewPager.getCurrentItem());
		if (null != currFrag && currFrag instanceof ArticleRecentFragment) {
			if (appBarLayout.getTop() != 0) {
				((ArticleRecentFragment) (currFrag)).setRefreshDisabled(true);
			} else {
				((ArticleRecentFragment) (currFrag)).setRefreshDisabled(false);
			}
		}
		if (outer.shouldShowSearch()) {
			// Skips posting when the offset repeats.
			if (verticalOffset != lastOffset) {
				lastOffset = verticalOffset;
				BaseApplication.getMainHandler().post(new OffsetScrollRunnable(this, currFrag));
			}
		}
	}

}
