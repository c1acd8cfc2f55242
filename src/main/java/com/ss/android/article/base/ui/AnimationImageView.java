/*
 * Shows one of two drawables for a selected and an unselected state, each resolved for the day or
 * night theme through ThemeUtils. It also prepares a shrink set (fade out plus scale down, 100 ms)
 * and a grow set (fade in plus scale up, 200 ms), both scaling around the view centre. Resource
 * ids come from XML attributes in init or from setResIds. applyNightMode turns them into drawable
 * ids, and updateResIds picks the current and the alternate drawable from the selected flag.
 * playShrinkAnimation sets locked, and while locked is set, setSelected does nothing.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.ss.android.article.base.AppResources;
import com.ss.android.ripple.compat.ThemeUtils;

public class AnimationImageView extends ImageView {
    // 最大缩放比例
    private final static float MAX_SCALING = 1.0f;
    // 最小缩放比例
    private final static float MIN_SCALING = 0.6f;

    /**
     * Last theme passed to applyNightMode. init reads it before any call can change it, so a view
     * inflated from XML starts with the day resources.
     */
    private boolean nightMode = false;
    /**
     * Theme-independent ids. selectedDrawableId and unselectedDrawableId below hold these ids
     * mapped for the current theme.
     */
    public int selectedResId;
    public int unselectedResId;

    public int selectedDrawableId;
    public int unselectedDrawableId;
    /**
     * currentResId is the drawable for the current selected flag and alternateResId is the other
     * one. A value of 0 makes applyNightMode clear the image.
     */
    public int currentResId;
    public int alternateResId;

	// 渐渐隐藏旧resource (1.0f -> 0)
	AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0);
	// 渐渐显示新resource (0 -> 1.0f)
	AlphaAnimation fadeInAnim = new AlphaAnimation(0,1.0f);
	// resource恢复原来大小 (0.6f -> 1.0f)
	ScaleAnimation scaleUpAnim = new ScaleAnimation(MIN_SCALING, MAX_SCALING,MIN_SCALING, MAX_SCALING, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	// resource收缩 (1.0f -> 0.6f)
	ScaleAnimation scaleDownAnim = new ScaleAnimation(1.0f, MIN_SCALING,1.0f, MIN_SCALING, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	// 回弹
	OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2.0f);
	// 淡出并收缩
	AnimationSet shrinkSet = new AnimationSet(false);
	// 淡入并恢复大小
	AnimationSet growSet = new AnimationSet(false);

	boolean selected = false;
	/**
	 * Set by playShrinkAnimation and never cleared in this class. While it is true, setSelected is
	 * ignored.
	 */
	boolean locked = false;

	public AnimationImageView(Context context) {
		this(context, null);
	}

	public AnimationImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimationImageView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		init(context, attrs, defaultStyle);
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	public boolean isLocked() {
		return locked;
	}

	public void init(Context context,  AttributeSet attrs, int defaultStyle) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					AppResources.Styleable.AnimationImageView, defaultStyle, 0);
			selectedResId = a.getResourceId(AppResources.Styleable.AnimationImageView_selectedResDay, 0);
			unselectedResId = a.getResourceId(AppResources.Styleable.AnimationImageView_unselectedResDay, 0);
			// Resolves the ids just read for the current theme and shows the matching drawable
			// right away.
			applyNightMode(nightMode);
			a.recycle();
		}

		fadeOutAnim.setDuration(100);
		fadeInAnim.setDuration(200);
		scaleDownAnim.setDuration(100);
		scaleDownAnim.setInterpolator(overshootInterpolator);
		scaleUpAnim.setDuration(200);
		scaleUpAnim.setInterpolator(overshootInterpolator);
		shrinkSet.addAnimation(fadeOutAnim);
		shrinkSet.addAnimation(scaleDownAnim);
		growSet.addAnimation(fadeInAnim);
		growSet.addAnimation(scaleUpAnim);
		shrinkSet.setAnimationListener(new ShrinkAnimationListener(this));
		growSet.setAnimationListener(new GrowAnimationListener(this));

		// Without attributes, currentResId is still 0 at this point. With attributes, this repeats
		// the image already set by applyNightMode.
		setImageResource(currentResId);
	}

	public void setResIds(int selectedResId, int unselectedResId, boolean nightMode) {
		this.selectedResId = selectedResId;
		this.unselectedResId = unselectedResId;
		applyNightMode(nightMode);
	}

	@Override
	public void setSelected(boolean selected) {
		if (!locked) {
			this.selected = selected;
			updateResIds(selected);
			setImageResource(currentResId);
		}
	}

	private void updateResIds(boolean selected) {
		// For example, selected=true gives current=selectedDrawableId and
		// alternate=unselectedDrawableId. false swaps the two.
		currentResId = selected ? selectedDrawableId : unselectedDrawableId;
		alternateResId = selected ? unselectedDrawableId : selectedDrawableId;
	}

	@Override
	public void setOnClickListener(View.OnClickListener onClick) {
		// A null listener is ignored, so passing null cannot remove a listener set earlier. A
		// non-null listener is wrapped in an AnimatedClickListener together with this view.
		if (onClick != null) {
			super.setOnClickListener(new AnimatedClickListener(this, onClick));
		}
	}

	public void playShrinkAnimation() {
		// The lock is set before the animation starts, so a setSelected call made while the shrink
		// runs cannot swap the image.
		locked = true;
		startAnimation(shrinkSet);
	}

	public void applyNightMode(boolean nightMode) {
		this.nightMode = nightMode;
		selectedDrawableId = ThemeUtils.getResId(selectedResId, nightMode);
		unselectedDrawableId = ThemeUtils.getResId(unselectedResId, nightMode);

		// Recomputed here because the drawable ids just changed, even if selected did not.
		updateResIds(selected);

		if (currentResId == 0) {
			setImageDrawable(null);
		} else {
			setImageDrawable(getResources().getDrawable(currentResId));
		}
	}
}
