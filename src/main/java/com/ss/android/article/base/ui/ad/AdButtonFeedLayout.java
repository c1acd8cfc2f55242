/*
 * Feed variant of the ad button that reuses the base layout but signals progress with the
 * percentage text instead of the progress bar. The base constructor calls adjustViewSize during
 * inflation, so when the new video feed style is active the texts shrink to 11sp and the icon to
 * 16sp square before the base sizing runs.
 */
package com.ss.android.article.base.ui.ad;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.feed.videostyle.VideoFeedStyle;

public class AdButtonFeedLayout extends AdButtonLayout {
    public AdButtonFeedLayout(Context context) {
        super(context);
    }

    public AdButtonFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdButtonFeedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflateLayoutId() {
        return AppResources.LayoutRes.button_ad_layout;
    }

    @Override
    protected void setProgressVisible(boolean visible) {
        // Unlike the base, this neither consults nor updates progressVisible, so every call
        // reapplies the visibility and the label color.
        if (visible) {
            UIUtils.setViewVisibility(progressText, View.VISIBLE);
            buttonText.setTextColor(
                    ContextCompat.getColor(getContext(), colorHighlight));
        } else {
            UIUtils.setViewVisibility(progressText, View.GONE);
            buttonText.setTextColor(ContextCompat.getColor(getContext(), colorNormal));
        }
    }

    @Override
    protected void adjustViewSize() {
        if (VideoFeedStyle.shouldUseNewStyle()) {
            buttonText.setTextSize(11f);
            progressText.setTextSize(11f);

            // image icon
            int iconSize = (int) UIUtils.sp2px(context, 16.f);
            UIUtils.updateLayout(iconView, iconSize, iconSize);
        }
        super.adjustViewSize();
    }
}
