/*
 * Routes the refresh timer's messages: 1000 sets paused and asks the view to show the hint, 1001
 * clears paused and asks the view to hide or reset it; other codes are ignored.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

class CategoryTimerCallback implements WeakHandler.CollectionListener {
	
	final CategoryRefreshTimer timer;

	CategoryTimerCallback(CategoryRefreshTimer timer){
		this.timer = timer;
	}
	
	@Override
	public void handleMsg(Message message) {
		if(message.what == 1000){
			timer.paused = true;
			timer.refreshView.onTimerTick();
		}else if(message.what == 1001){
			timer.paused = false;
			timer.refreshView.onTimerExpired();
		}
	}
}
