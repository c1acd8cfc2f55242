/*
 * Listens to the hint's expand animation. The view is made visible as the animation starts; at the
 * end the current category's timer is paused, which schedules the hide message, and the view is
 * marked as shown.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class ExpandListener extends AnimatorListenerAdapter {
	final FloatRefreshView view;
	
	ExpandListener(FloatRefreshView view){
		this.view = view;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		UIUtils.setViewVisibility(view, View.VISIBLE);
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		//start a timer to collapse the view
		view.timersByCategory.get(view.category).pause();
		view.shown = true;
	}
}
