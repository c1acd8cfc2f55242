// Stand-in for the maker-modified Android-PullToRefresh library (com.handmark.pulltorefresh),
// which no registry serves; written from the app's calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list used for horizontally laid out feeds; the app sets a horizontal
 * layout manager on it, the pull itself stays vertical.
 */
public class PullToRefreshHorizontalRecyclerView extends PullToRefreshRecyclerView {

    public PullToRefreshHorizontalRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
