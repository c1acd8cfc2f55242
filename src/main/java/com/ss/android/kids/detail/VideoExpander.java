/*
 * Works out the sizes for the boxed and full-screen player layouts from the display, then runs
 * 0-to-1 ValueAnimators whose listeners read these package-private fields on every frame. Expand
 * and collapse share one interpolator, and each start cancels the previous animator. The screen
 * sides are ordered as long and short, so the results do not depend on the orientation at
 * construction. Call setImageAspectRatio before animating: the texture width is the height times
 * imageAspectRatio, which stays 0 until it is set.
 */
package com.ss.android.kids.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.DisplayMetrics;
import android.view.animation.Interpolator;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.video.MediaViewLayout;
import com.ss.android.common.util.ViewUtils;

public class VideoExpander {
    int screenLongSide;
    int screenShortSide;

    float imageAspectRatio;

    int titleMargin;
    int leftWidth;

    int expandedHeight;
    int expandedWidth;

    int cornerPadding;
    int topPadding;
    int cornerRadius;

    int collapsedWidth;
    int collapsedHeight;

    float scaleFactor;
    int translateX;
    int translateY;

    DetailPanel detailLayout;
    MediaViewLayout.MediaLayoutViews videoLayout;
    private Interpolator interpolator;
    private Animator currentAnimator;

    public VideoExpander(Context context, MediaViewLayout.MediaLayoutViews videoLayout, DetailPanel detailLayout) {
        this.videoLayout = videoLayout;
        this.detailLayout = detailLayout;

        DisplayMetrics metrics = ViewUtils.getDisplayMetrics(context);
        screenLongSide = metrics.widthPixels;
        screenShortSide = metrics.heightPixels;
        // Example: a 1080 x 1920 portrait display gives a long side of 1920 and a short side of
        // 1080.
        orderScreenDimensions();

        titleMargin = (int) UIUtils.dip2Px(context, 18f);
        leftWidth = (int) UIUtils.dip2Px(context, 80f);
        // The boxed player takes 55% of the short side at 16:9; for a short side of 1080 that is
        // 594 by 1056.
        expandedHeight = (int) (screenShortSide * 0.55f);
        expandedWidth = (int) (expandedHeight * 16f / 9f);

        cornerPadding = (int) UIUtils.dip2Px(context, 8f);
        topPadding = (int) UIUtils.dip2Px(context, 12f);
        cornerRadius = (int) UIUtils.dip2Px(context, 12f);

        collapsedWidth = (int) UIUtils.dip2Px(context, 66f);
        collapsedHeight = (int) UIUtils.dip2Px(context, 77f);
        scaleFactor = 1.5f;

        interpolator = PathInterpolatorCompat.create(0.26f, 1f, 0.48f, 1f);

        // These are the spaces left beside and below the boxed player; at density 3, translateX =
        // 1920 - 1056 - 240 = 624 and translateY = 1080 - 594 - 54 = 432.
        translateX = screenLongSide - expandedWidth - leftWidth;
        translateY = screenShortSide - expandedHeight - titleMargin;
    }

    private void orderScreenDimensions() {
        int longSide = Math.max(screenLongSide, screenShortSide);
        screenShortSide = Math.min(screenLongSide, screenShortSide);
        screenLongSide = longSide;
    }

    public void setImageAspectRatio(float aspectRatio) {
        this.imageAspectRatio = aspectRatio;
    }

    /**
     * Sizes the tool panel to the right of the boxed player and the list below it. It also puts
     * the player straight into the final state of an expand: zero margins, zero corner radius and
     * the loading animation at scaleFactor.
     */
    public void applyCurrentLayout() {
        UIUtils.updateLayout(detailLayout.toolLayout, translateX, expandedHeight);
        UIUtils.updateLayoutMargin(detailLayout.toolLayout,
                leftWidth + expandedWidth, -3, -3, -3);

        UIUtils.updateLayout(detailLayout.recyclerView, -1, translateY);
        UIUtils.updateLayoutMargin(detailLayout.recyclerView, -3, expandedHeight + titleMargin, -3, -3);

        UIUtils.updateLayoutMargin(detailLayout.playerContainer, 0, 0, 0, 0);
        detailLayout.playerContainer.setCornerRadius(0f);

        UIUtils.updateLayout(videoLayout.loadingAnimView, (int) (collapsedWidth * scaleFactor), (int) (collapsedHeight * scaleFactor));
    }

    public void animateExpand() {
        // Cancelling first stops the old listeners from writing layout params alongside the new
        // ones; a cancelled expand still runs ExpandEndListener.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.addUpdateListener(new ExpandUpdateListener(this));
        va.addListener(new ExpandEndListener(this));

        va.setInterpolator(interpolator);
        va.setDuration(350L);
        va.start();
        currentAnimator = va;
    }

    /**
     * The caller's listener is added after CollapseStartListener so it can react to the end of the
     * collapse; null means no extra listener.
     */
    public void animateCollapse(AnimatorListenerAdapter listener) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.addUpdateListener(new CollapseUpdateListener(this));
        va.addListener(new CollapseStartListener(this));

        if (listener != null) {
            va.addListener(listener);
        }
        va.setInterpolator(interpolator);
        va.setDuration(300L);
        va.start();
        currentAnimator = va;
    }
}
