/*
 * A floating text hint that offers to refresh the feed, with one CategoryRefreshTimer per category
 * in timersByCategory. A timer's show message reaches onTimerTick, which posts message 0 so that
 * FloatRefreshHandler calls showHint. showHint slides the view down while fading it in, and
 * ExpandListener then pauses the timer to schedule the hide. The hide message reaches
 * onTimerExpired, which posts message 1 so that resetTimerOrFade fades the view out and
 * FadeOutListener resumes the timer; lifecycle calls, category switches and manual refreshes feed
 * into the same cycle.
 */
package com.ss.android.article.base.feature.feed.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.feed.ab.refresh.FeedRefreshConfig;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.newmedia.NewMediaApplication;

import java.util.HashMap;
import java.util.Map;

public class FloatRefreshView extends TextView {
	

	/**
	 * True once the expand animation has ended, until a hide, fade or category switch clears it;
	 * resetTimerOrFade uses it to choose between fading out and simply restarting the timer.
	 */
	boolean shown;
	String category;
	FeedRefreshConfig config;
	/**
	 * View-level pause, set by onPause and by showHint when the plugin is disabled; while it is
	 * true, showHint does nothing and onTimerTick posts no show message.
	 */
	private boolean paused;
	/**
	 * Chooses the logged reason: true for a hint due to elapsed time, false after onManualRefresh.
	 */
	boolean fromLongTime = true;
	private IVideoController videoController;

	/**
	 * One timer per category, created lazily by setCategory and never removed.
	 */
	Map<String, CategoryRefreshTimer> timersByCategory = new HashMap<String, CategoryRefreshTimer>();

	WeakHandler.CollectionListener handlerCallback = new FloatRefreshHandler(this);
	WeakHandler handler = new WeakHandler(handlerCallback);


	
	public FloatRefreshView(Context context) {
		super(context);
		init(context);
	}


	private void init(Context context){
		config = FeedRefreshConfig.getInstance();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		setLayoutParams(params);
		
		
		Drawable img = context.getResources().getDrawable(R.drawable.float_refresh_rightdrawable);
		img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
		setCompoundDrawables(null, null,  img, null);
		setCompoundDrawablePadding((int) UIUtils.dip2Px(context, 2));

		setBackgroundResource(R.drawable.float_refresh_view_bg);
		setTextColor(context.getResources().getColor(R.color.material_blue2));
		setTextSize(13);
		
		
		setVisibility(View.GONE);
	}

	public void refreshForCategory(String category) {
		if(isRefreshEnabled()){
			setCategory(category);
			resetTimerOrFade(category);
		}
	}
	
	private void setCategory(String category){

		// Empty categories fall back to "video_new". A timer is created and started only the first
		// time a category is seen; revisiting a known category keeps its timer's state.
		if(StringUtils.isEmpty(category)){
			category = "video_new";
		}
		if(!category.equals(this.category) && timersByCategory.get(category) == null){
			timersByCategory.put(category, new CategoryRefreshTimer(this));
			timersByCategory.get(category).resume();
		}
		this.category = category;
	}
	
	public void switchCategory(String category){
		// Nothing happens before a first category is set or when the category is unchanged.
		if(this.category == null || StringUtils.equal(category, this.category)){
			return;
		}
		
		// If the hint is showing for the old category, it is hidden at once without animation and
		// that category's countdown is restarted.
		if(timersByCategory.get(this.category) != null && timersByCategory.get(this.category).isPaused() ){
			if(this.getVisibility() == View.VISIBLE){ 
				UIUtils.setViewVisibility(this, View.GONE);
				shown = false;
				timersByCategory.get(this.category).resume();
			}
		}
		
		setCategory(category);
		
		// Posting message 0 rather than calling showHint directly lets the handler recheck the
		// timer when the message runs.
		if(timersByCategory.get(this.category).isPaused() ){ //auto trigger after "switch back"
			handler.sendEmptyMessage(0);
		}
	}

	private boolean isRefreshEnabled(){
		return config == null ? false : config.isTwoFeedEnabled();
	}

	public void onResume() {
		// On return, a category whose interval elapsed while away gets its hint shown; with no
		// category yet, the default one is set up, which starts its timer.
		if(isRefreshEnabled()){
			paused = false;
			if(StringUtils.isEmpty(category)){
				setCategory("video_new");
			}else if(timersByCategory.get(category) != null && timersByCategory.get(category).isPaused()){
				fromLongTime = true;
				showHint();
			}
		}
	}

	public void onPause(){
		// Repeated calls do nothing until onResume clears paused; a visible hint is hidden and its
		// countdown restarted so that it is not left on screen.
		if(isRefreshEnabled() && !paused){
			paused = true;
			if(this.getVisibility() == View.VISIBLE && timersByCategory.get(this.category) != null){
				UIUtils.setViewVisibility(FloatRefreshView.this, View.GONE);
				shown = false;
				timersByCategory.get(this.category).resume();
			}
		}
	}

	public void onManualRefresh() {
		// Shows the hint at once with fromLongTime false, so the event is logged with reason
		// "old_news".
		if(isRefreshEnabled() && timersByCategory.get(this.category) != null){
			fromLongTime = false;
			showHint();
		}
	}

	public void resetTimerOrFade(String category){
		// Reached from refreshForCategory and from message 1. With no hint shown, the category's
		// timer restarts; with one shown, shown is cleared first and the fade-out restarts the
		// timer when it ends.
		setCategory(category);
		if(!shown){
			timersByCategory.get(this.category).resume();
		}else{
			shown = false;
			fadeOut(this.category);
		}
	}

	private void fadeOut(String pastCategory) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(FloatRefreshView.this, "alpha", 1, 0);
		animator.addListener(new FadeOutListener(this, pastCategory));
		animator.setDuration(300);
		animator.start();
	}

	public void onTimerExpired() {
		// Runs on the hide message and posts message 1 only while the timer is unpaused, which is
		// the state that message 1001 leaves.
		CategoryRefreshTimer timer = timersByCategory.get(this.category);
		if(timer != null && !timer.isPaused()){
			handler.sendEmptyMessage(1);
		}
	}

	public void onTimerTick() {
		// Runs on the show message. For new users, every category's show message is reposted with
		// the regular period, and the hint is requested only while the view itself is not paused.
		CategoryRefreshTimer timer = timersByCategory.get(this.category);
		if(timer != null && timer.isPaused()){
			if(FeedRefreshConfig.getInstance().isNewUserFloatingRefresh()){
				for(Map.Entry<String, CategoryRefreshTimer> entry : timersByCategory.entrySet()){
					entry.getValue().rescheduleTimeout();
				}
			}
			if(!paused){
				handler.sendEmptyMessage(0);
			}
		}

	}


	void showHint(){
		// Order matters here: the plugin check may set paused before paused is tested.
		if(!NewMediaApplication.getInstance().isPluginEnabled()){
			paused = true;
		}
		if(paused){
			return;
		}
		boolean onFullScreen = videoController != null && videoController.isFullScreen() && videoController.isLandscape() && videoController.isPlaybackStarted();
		boolean onEndpage = videoController != null && videoController.isCompletionShown();
		// Over full-screen landscape playback or the video completion screen, the hint is hidden
		// and its countdown restarted instead of being shown.
		if(videoController != null && (onFullScreen || onEndpage)){
			shown = false;
			UIUtils.setViewVisibility(FloatRefreshView.this, View.GONE);
			timersByCategory.get(category).resume();
		}else if(!shown){
			// Padding is applied only the first time, which is detected by a zero top padding.
			if(this.getPaddingTop() == 0){
				int horizontalpad = (int) UIUtils.dip2Px(getContext(), 20);
				int verticalPad = (int) UIUtils.dip2Px(getContext(), 12);
				setPadding(horizontalpad, verticalPad, horizontalpad, verticalPad);
			}
			this.setText(getContext().getString(R.string.floating_refresh_tips, Integer.valueOf(config.getFloatRefreshNum())));
			
			int basePadding = getContext().getResources().getDimensionPixelSize(R.dimen.material_top_category_container_height);
			// The top margin runs from the category bar height to 24 dp beyond it; for example, at
			// density 2 with a 96 px bar, it goes from 96 to 144 px over 200 ms.
			ValueAnimator animator = ValueAnimator.ofInt(basePadding , basePadding + (int)UIUtils.dip2Px(getContext(), 24));
			animator.addUpdateListener(new MarginUpdateListener(this, basePadding));
			animator.addListener(new ExpandListener(this));
			animator.setDuration(200);
			animator.start();
			
			EventLogger.onEvent(getContext(), "refresh_floating_layer", "show", 0, 0, JsonUtils.build("reason", fromLongTime? "long_time" : "old_news"));
		}
	}

	public boolean isLongTime() {
		return fromLongTime;
	}


	public void setVideoController(IVideoController videoController) {
		this.videoController = videoController;
	}

}
