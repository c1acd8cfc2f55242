// Stand-in for the maker-modified Android-PullToRefresh library (com.handmark.pulltorefresh),
// which no registry serves; written from the app's calls.
package com.handmark.pulltorefresh.library.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The library's own loading layouts: the image turns with the pull ({@code flip} false) or
 * flips over when release would refresh ({@code flip} true); a progress bar shows while
 * refreshing. Uses the app's layout "pull_to_refresh_header_ss".
 */
@SuppressLint("ViewConstructor")
public class DefaultLoadingLayout extends c_2 {

    private final boolean flip;

    public DefaultLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                                PullToRefreshBase.Orientation orientation, TypedArray attrs, boolean flip) {
        super(context, mode, orientation, attrs);
        this.flip = flip;
    }

    @Override
    protected int a(PullToRefreshBase.Orientation orientation) {
        return getContext().getResources().getIdentifier("pull_to_refresh_header_ss", "layout",
                getContext().getPackageName());
    }

    @Override
    protected void a() {
    }

    @Override
    protected void a(float pullPercentage) {
        if (c != null && !flip) {
            c.setRotation(pullPercentage * 360f);
        }
    }

    @Override
    protected void b() {
        if (c != null) {
            c.setVisibility(View.INVISIBLE);
        }
        if (d != null) {
            d.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void d() {
        if (c != null && flip) {
            c.animate().rotation(180f).setDuration(150).start();
        }
    }

    @Override
    protected void e() {
        if (c != null) {
            c.animate().cancel();
            c.setRotation(0f);
        }
        if (d != null) {
            d.setVisibility(View.GONE);
        }
    }
}
