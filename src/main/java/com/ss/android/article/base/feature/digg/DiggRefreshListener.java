/*
 * Connects DiggFragment's pull view to a full reload. It is set as the listener in
 * onActivityCreated. Method a starts a refresh, and b does nothing.
 */
package com.ss.android.article.base.feature.digg;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.b_2;

class DiggRefreshListener implements PullToRefreshBase.d {
    final DiggFragment fragment;

    DiggRefreshListener(DiggFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b_2 refreshView) {
        // Skipping while a load is running keeps a second query from bumping queryPage and
        // throwing away the reply already in flight.
        if (!fragment.loading) {
            fragment.isRefresh = true;
            fragment.footerHolder.hide();
            fragment.refreshContent();
        }
    }

    @Override
    public void b(b_2 refreshView) {

    }
}
