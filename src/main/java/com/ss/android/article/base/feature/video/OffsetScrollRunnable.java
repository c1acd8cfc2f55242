/*
 * Runs on the main handler after the app bar moves, and only while the posted page is an
 * ArticleRecentFragment and the host activity is known. It sets the host's bottom margin to
 * searchHeight + tabHeight + lastOffset and refreshes the list state. For example, heights 48 and
 * 40 with an offset of -48 give a margin of 40.
 */
package com.ss.android.article.base.feature.video;

import android.support.v4.app.Fragment;

import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;

class OffsetScrollRunnable implements Runnable {


	/**
	 * Outer AppBarOffsetListener
	 */
	private final AppBarOffsetListener listener;
	private final Fragment fragment;

	OffsetScrollRunnable(AppBarOffsetListener listener, Fragment fragment) {
		this.listener = listener;
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (null != fragment && fragment instanceof ArticleRecentFragment && null != listener.outer.tabHost) {
			listener.outer.tabHost.setDetailBottomMargin(listener.searchHeight + listener.tabHeight + listener.lastOffset);
			((ArticleRecentFragment) (fragment)).updateListState(false, false);
		}
	}
}
