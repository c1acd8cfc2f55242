/*
 * Handles the view's own messages. Message 0 shows the hint as a long-time reminder if the current
 * category's timer is still paused, and clears the new-user flag on that first show; message 1
 * hides or resets the hint through resetTimerOrFade.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;

class FloatRefreshHandler implements WeakHandler.CollectionListener {
	
	final FloatRefreshView view;
	
	FloatRefreshHandler(FloatRefreshView view){
		this.view = view;
	}
	
	@Override
	public void handleMsg(Message message) {
		if(message.what == 0){
			if(view.timersByCategory.get(view.category) != null && view.timersByCategory.get(view.category).isPaused()){
				view.fromLongTime = true;
				view.showHint();
				if(view.config.isNewUserFloatingRefresh()){
					view.config.setNewUserFloatingRefresh(false);
				}
			}
		}
		
		if(message.what == 1){
			view.resetTimerOrFade(view.category);
		}
	}
}
