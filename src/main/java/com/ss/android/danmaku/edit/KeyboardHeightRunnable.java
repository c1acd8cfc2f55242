/*
 * Run on the main handler once the keyboard overflows the space below the bar. It scrolls the list
 * by the listener's pendingOffset, then 150 ms later aligns the playing item to the top. The
 * offset is read when this runs, so a hide in between gives a scroll of 0.
 */
package com.ss.android.danmaku.edit;

import com.ss.android.article.base.feedlist.ArticleListListener;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.util.ActivityUtils;

class KeyboardHeightRunnable implements Runnable {
	final KeyboardHeightListener owner;
	
	KeyboardHeightRunnable(KeyboardHeightListener listener) { 
		owner = listener;
	}
	
	@Override
	public void run() {
		final ArticleListListener listener = ActivityUtils.get(owner.owner.config.listenerRef);
		
		if (listener != null) {
			listener.onPageScrolled(0, owner.pendingOffset);
		}
		
		BaseApplication.getMainHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				owner.owner.scrollPlayingItemToTop();
			}
		}, 150);
	}
}
