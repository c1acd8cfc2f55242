/*
 * Runs the pull-to-refresh header's width-collapse and height-hide animations, plus a dismiss that
 * uses no animation, keeping at most one ValueAnimator in the field at a time. Each animating
 * entry point first cancels and detaches the previous animator, then builds a new one whose
 * listeners hold this object and the header. The collapse path also reports every frame to the
 * CompletionListener. dismissHeader cancels any running animation and starts no new one.
 */
package com.ss.android.article.base.ui;

import android.animation.ValueAnimator;
import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ss.android.article.base.AppResources;
import com.ss.android.common.ui.view.CompletionListener;

/**
 * 下拉刷新头部视图的收起与隐藏动画。
 */
public class RefreshHeaderAnimator {
    private final Context context;
    private ValueAnimator animator;
    /**
     * The pixel distance the hide animation covers, running from 0 to its negative.
     */
    private final int notifyViewHeight;
    final CompletionListener callback;

    public RefreshHeaderAnimator(Context context, CompletionListener listener) {
        this.context = context;
        notifyViewHeight = this.context.getResources().getDimensionPixelOffset(AppResources.DimenRes.notify_view_height);
        callback = listener;
    }

    /**
     * 收起头部视图
     *
     * @param pullView
     */
    public void collapseHeader(PullToRefreshRecyclerView pullView) {
        // The cancel comes before the checks, so even a call that returns early stops the previous
        // animation.
        stopAnimator();

        // Collapse applies only while the view shows REFRESH_TIPS.
        if (pullView == null || pullView.getHeaderLayout() == null || pullView.getState() != PullToRefreshBase.State.REFRESH_TIPS) {
            return;
        }

        final com.handmark.pulltorefresh.library.a.c_2 header = pullView.getHeaderLayout();
        int headerWidth = header.getRealWidth();
        // A header with no width has nothing to shrink, so no animator is created.
        if (headerWidth <= 0) {
            return;
        }

        // Width runs from its current value down to 0 over 300 ms, for example 720 to 0.
        ValueAnimator animator = ValueAnimator.ofInt(headerWidth, 0);

        animator.addUpdateListener(
            new HeaderWidthUpdateListener(this, header)
        );

        animator.addListener(
            new HeaderCollapseListener(this, pullView, header)
        );

        animator.setDuration(300).start();
        this.animator = animator;
    }

    /**
     * 隐藏头部视图
     */
    public void hideHeader(PullToRefreshRecyclerView pullView) {
        stopAnimator();

        if (pullView == null || pullView.getHeaderLayout() == null) {
            return;
        }

        final com.handmark.pulltorefresh.library.a.c_2 header = pullView.getHeaderLayout();

        // Values run from 0 down to -notifyViewHeight over 400 ms, for example 0 to -96 when the
        // height is 96 px.
        ValueAnimator animator = ValueAnimator.ofInt(0, -notifyViewHeight);

        animator.addUpdateListener(
            new HeaderHideUpdateListener(this, header)
        );

        animator.addListener(
            new HeaderHideListener(this, header)
        );

        animator.setDuration(400).start();
        this.animator = animator;
    }

    /**
     * 头部视图是否隐藏
     * @return
     */
    public boolean isHeaderHidden(PullToRefreshRecyclerView pullView) {
        // A null view, or a view without a header, counts as height 0 and so reports hidden.
        return getHeaderHeight(pullView) == 0;
    }

    private int getHeaderHeight(PullToRefreshRecyclerView pullView) {
        return (pullView != null && pullView.getHeaderLayout() != null) ? pullView.getHeaderLayout().getRealHeight() : 0;
    }

    /**
     * 回收头部视图
     * @param pullView
     */
    public void dismissHeader(PullToRefreshRecyclerView pullView) {
        if (pullView == null) {
            return;
        }
        int headerHeight = getHeaderHeight(pullView);
        // Nothing happens when the header has no height, and a manual refresh in progress is left
        // alone.
        if (headerHeight <= 0 || pullView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
            return;
        }
        if (pullView.getState() == PullToRefreshBase.State.REFRESH_TIPS) {
            pullView.a(false, PullToRefreshBase.State.RESET, null, false);
        }
        stopAnimator();
        // The negated header height is passed on; for example, a 150 px header gives -150.
        pullView.b(-headerHeight);
    }

    public void cancelAnimation() {
        stopAnimator();
    }

    private void stopAnimator() {
        if (animator != null) {
            // Listeners are removed only after cancel, so the collapse listener's cancel and end
            // callbacks still run its reset. Later events from this animator reach no listener.
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }
}
