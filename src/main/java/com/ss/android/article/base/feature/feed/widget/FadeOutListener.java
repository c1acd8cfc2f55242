/*
 * Listens to the hint's fade-out: when it ends, the view is hidden, its alpha is restored to 1,
 * and the timer of the captured category is resumed, restarting its show countdown.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class FadeOutListener extends AnimatorListenerAdapter {
	final FloatRefreshView view;
	/**
	 * Captured when the fade starts, so the timer restarted is that of the category being left,
	 * even if the view's category changes during the 300 ms fade.
	 */
	final String category;
	
	FadeOutListener(FloatRefreshView view, String category){
		this.view = view;
		this.category = category;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		UIUtils.setViewVisibility(view, View.VISIBLE);
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		UIUtils.setViewVisibility(view, View.GONE);
		view.setAlpha(1);
		view.timersByCategory.get(category).resume();
	}
}
