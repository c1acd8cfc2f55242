/*
 * Shows an empty-state page with an optional image, a large and a small hint, and an action
 * button, all inflated into this LinearLayout. initView caches the child views and sets fixed
 * colors and the button text size. setOptions applies the button, then the image, then the text.
 * Each setter can also be called on its own. A null argument leaves its part as it was, except for
 * the button, which is hidden.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.article.base.AppResources;

public class NoDataView extends LinearLayout {
	private ImageView image;
	private TextView bigTip, smallTip;
	private TextView actionButton;
	private int imageResId;
	
	public NoDataView(Context context) {
		super(context);
		initView(context);
	}

	public NoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout's children to this view and returns
		// this, so the lookups below search those children.
		View mainView = inflater.inflate(AppResources.LayoutRes.no_data_view, this);
		
		image = (ImageView)mainView.findViewById(AppResources.IdRes.iv_no_data_img);
		bigTip = (TextView)mainView.findViewById(AppResources.IdRes.tv_no_data_tip_big);
		smallTip = (TextView)mainView.findViewById(AppResources.IdRes.tv_no_data_tip_small);
		actionButton = (TextView)mainView.findViewById(AppResources.IdRes.btn_no_data_action);
		
		int color = getResources().getColor(AppResources.ColorRes.material_black_38);
		bigTip.setTextColor(color);
		smallTip.setTextColor(color);
		
		actionButton.setTextColor(getResources().getColor(AppResources.ColorRes.material_white));
		// The size is in scaled pixels, the default unit of setTextSize(float).
		actionButton.setTextSize(13);
		
	}
	
	/**
	 * 设置空白页样式相关参数
	 * 
	 * @param buttonStyle 显示底部的按钮,  可以设置按钮上显示的文字和点击事件，可以为null。
	 * 					如果为null，则按钮不显示。
	 * @param img	    显示中部的图片，默认居中，可以设置图片类型、宽、高、margin，可以为null。
	 * 					如果为null，则图片不变。
	 * @param hint	    显示上部的文字，可以设置两个提示语，可以为null。如果为null，则提示语不变。
	 */
	public void setOptions(NoDataViewFactory.ButtonOption buttonStyle, NoDataViewFactory.EmptyViewImage img,
			NoDataViewFactory.EmptyViewHint hint) {
		setButtonOption(buttonStyle);
		setImgOption(img);
		setTextOption(hint);
	}

	public void setTextOption(NoDataViewFactory.EmptyViewHint hint) {
		// An empty or null string hides its tip rather than showing a blank line, and each tip is
		// handled independently.
		if (null != hint) {
			if (!TextUtils.isEmpty(hint.bigText)) {
				bigTip.setText(hint.bigText);
				bigTip.setVisibility(VISIBLE);
			} else {
				bigTip.setVisibility(GONE);
			}
				
			if (!TextUtils.isEmpty(hint.smallText)) {
				smallTip.setText(hint.smallText);
				smallTip.setVisibility(VISIBLE);
			} else {
				smallTip.setVisibility(GONE);
			}
		}
	}

	public void setImgOption(NoDataViewFactory.EmptyViewImage img) {
		if (null != img) {
			// Several types share blank_1, and a type with no case keeps whatever imageResId held
			// from an earlier call, starting at 0.
			switch (img.type) {
			case NOT_NETWORK:
				imageResId = AppResources.DrawableRes.blank_2;
				break;
			case NOT_ARTICLE:
				imageResId = AppResources.DrawableRes.blank_1;
				break;
			case DELETE_ARTICLE:
				imageResId = AppResources.DrawableRes.delete_article_loading;
				break;
			case NOT_HISTORY:
				imageResId = AppResources.DrawableRes.blank_1;
				break;
			case NOT_DIGG:
				imageResId = AppResources.DrawableRes.blank_1;
				break;
			}

			image.setImageResource(imageResId);
			LayoutParams lp = (LayoutParams) image.getLayoutParams();
			// A top margin of 0 is applied, while a negative value leaves the margins untouched;
			// setMargins also zeroes the left, right and bottom margins.
			if (img.topMargin >= 0) {
				lp.setMargins(0, img.topMargin, 0, 0);
			}
			// The size changes only when both dimensions are positive, so supplying just one keeps
			// the layout's own width and height.
			if (img.height > 0 && img.width > 0) {
				lp.height = img.height;
				lp.width = img.width;
			}
			
			// Passing the mutated params back through setLayoutParams makes the view request a new
			// layout with them.
			image.setLayoutParams(lp);
		}
	}

	public void setButtonOption(NoDataViewFactory.ButtonOption buttonStyle) {
		if (null == buttonStyle) {
			actionButton.setVisibility(GONE);
		} else {
			NoDataViewFactory.ButtonAction action = buttonStyle.action;
			// An option without an action returns early, so the button keeps its earlier text,
			// listener, visibility and margin, and the topMargin is ignored.
			if (action != null) {
				actionButton.setOnClickListener(action.listener);
				actionButton.setText(action.text);
				actionButton.setVisibility(VISIBLE);
			} else {
				return;
			}
			if (buttonStyle.topMargin >= 0) {
				LayoutParams layoutParams = (LayoutParams) actionButton.getLayoutParams();
				layoutParams.topMargin = buttonStyle.topMargin;
				actionButton.setLayoutParams(layoutParams);
			}
		}
	}

	public void clearBackground() {
		image.setBackgroundResource(0);
	}

}
