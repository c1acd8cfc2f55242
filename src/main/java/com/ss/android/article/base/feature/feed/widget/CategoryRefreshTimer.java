/*
 * Drives the floating refresh hint for one category with two delayed messages on a weak handler.
 * Message 1000 marks the show interval as elapsed, and message 1001 ends a shown hint after the
 * guide-disappear delay. The callback flips the shared paused flag and forwards each message to
 * the view.
 */
package com.ss.android.article.base.feature.feed.widget;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.feed.ab.refresh.FeedRefreshConfig;

public class CategoryRefreshTimer {

	private WeakHandler.CollectionListener handlerCallback = new CategoryTimerCallback(this);
	private WeakHandler handler = new WeakHandler(handlerCallback);
	FloatRefreshView refreshView;
	/**
	 * True from when message 1000 fires or pause() is called, until resume() or message 1001; the
	 * view reads it to decide whether a hint is due.
	 */
	boolean paused;

	public CategoryRefreshTimer(FloatRefreshView view) {
		this.refreshView = view;
	}

	public void resume() {
		paused = false;
		// Both pending messages are cleared first, so only one countdown runs; the new-user delay
		// is used while that flag is set.
		handler.removeMessages(1001);
		handler.removeMessages(1000);
		if(FeedRefreshConfig.getInstance().isNewUserFloatingRefresh()){
			handler.sendEmptyMessageDelayed(1000, FeedRefreshConfig.getInstance().getFloatShowNewMs());
		}else{
			handler.sendEmptyMessageDelayed(1000, FeedRefreshConfig.getInstance().getFloatShowPeriodMs());
		}
	}
	
	public void pause(){
		paused = true;
		handler.removeMessages(1001);
		handler.sendEmptyMessageDelayed(1001, FeedRefreshConfig.getInstance().getFloatGuideDisappearMs());
	}
	
	public boolean isPaused(){
		return paused;
	}
	
	public void rescheduleTimeout(){
		handler.removeMessages(1000);
		handler.sendEmptyMessageDelayed(1000, FeedRefreshConfig.getInstance().getFloatShowPeriodMs());
	}

}
