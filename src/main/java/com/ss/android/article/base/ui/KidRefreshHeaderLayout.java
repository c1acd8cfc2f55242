/*
 * A pull-to-refresh header built around a KidRefreshView, which is looked up by id once the
 * superclass constructor has run. The view's square size follows the pull fraction up to a fixed
 * pixel size. It starts spinning in b(), and it stops in e() and whenever visibility leaves
 * VISIBLE.
 */
package com.ss.android.article.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.article.base.AppResources;
import com.ss.android.kids.ui.anim.KidRefreshView;

@SuppressLint("ViewConstructor")
public class KidRefreshHeaderLayout extends com.handmark.pulltorefresh.library.a.c_2 {
    private KidRefreshView refreshView;
    private int refreshingHeight;

    public KidRefreshHeaderLayout(Context context, PullToRefreshBase.Mode mode,
                                  PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        refreshView = (KidRefreshView) findViewById(AppResources.IdRes.pull_to_refresh_image);
        Resources resources = context.getResources();
        refreshingHeight = resources.getDimensionPixelSize(AppResources.DimenRes.pull_to_refresh_refreshing_state_height);
    }

    @Override
    protected int a(PullToRefreshBase.Orientation orientation) {
        return AppResources.LayoutRes.pull_to_refresh_header_ss;
    }

    @Override
    protected void a() {
    }

    @Override
    protected void a(float pullPercentage) {
        // The fraction is clamped to 1, so the view never grows past refreshingHeight. For
        // example, with refreshingHeight 120, a fraction of 0.5 gives a 60×60 view and 1.4 gives
        // 120×120.
        float progress = pullPercentage > 1.0f ? 1.0f : pullPercentage;
        int realSize = (int) (refreshingHeight * progress);
        UIUtils.updateLayout(refreshView, realSize, realSize);
    }

    @Override
    protected void b() {
        refreshView.startSpinning();
    }

    @Override
    protected void d() {

    }

    @Override
    protected void e() {
        stopRefreshAnimation();
    }

    @Override
    public boolean c() {
        // With the inherited flag e set, the answer comes from c's drawable, cast to
        // AnimationDrawable. Otherwise it comes from refreshView's own spinning state.
        if (e) {
            return c != null && ((AnimationDrawable) c.getDrawable()).isRunning();
        } else {
            return refreshView != null && refreshView.isSpinning();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE and GONE both stop the spinner.
        if (visibility != View.VISIBLE) {
            stopRefreshAnimation();
        }
    }

    private void stopRefreshAnimation() {
        if (refreshView != null) {
            refreshView.stopSpinning();
        }
    }
}
