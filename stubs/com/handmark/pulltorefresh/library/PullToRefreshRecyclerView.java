// Stand-in for the maker-modified Android-PullToRefresh library (com.handmark.pulltorefresh),
// which no registry serves; written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.ss.android.common.ui.view.CompletionListener;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

/**
 * Pull-to-refresh around the app's ExtendRecyclerView (vertical list by default).
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<ExtendRecyclerView> implements i {

    private CompletionListener sizeChangeListener;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExtendRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        ExtendRecyclerView view = new ExtendRecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    public void setViewSizeChangeListener(CompletionListener listener) {
        sizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null && (w != oldw || h != oldh)) {
            sizeChangeListener.onUpdate();
        }
    }
}
