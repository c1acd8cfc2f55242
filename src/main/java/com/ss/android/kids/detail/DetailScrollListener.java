/*
 * Calls the panel's pauseTracker on every scroll state change of the related list, which schedules
 * the controls' auto-hide.
 */
package com.ss.android.kids.detail;

import android.support.v7.widget.RecyclerView;

class DetailScrollListener extends RecyclerView.OnScrollListener {

    final DetailPanel owner;

    DetailScrollListener(DetailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        owner.pauseTracker();
    }
}
