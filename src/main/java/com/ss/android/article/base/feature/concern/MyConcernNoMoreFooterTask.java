/*
 * Runnable that MyConcernDetailActivity.onNoMore posts when the server reports no further users.
 * It runs the same steps as MyConcernNoMoreFooter: inflate the not_loading layout, pick the fans
 * hint for fans mode and the concern hint otherwise, install it as the adapter footer and disable
 * load-more.
 */
package com.ss.android.article.base.feature.concern;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.R;

class MyConcernNoMoreFooterTask implements Runnable {

    final MyConcernDetailActivity activity;

    MyConcernNoMoreFooterTask(MyConcernDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View footerView = layoutInflater.inflate(R.layout.not_loading, (ViewGroup)activity.recyclerView.getParent(), false);
        TextView hintView = (TextView) footerView.findViewById(R.id.hint);
        String noMoreHintText = "";
        if (activity.type == MyConcernDetailActivity.START_FOR_FANS) {
            noMoreHintText = activity.getString(R.string.no_more_fans);
        } else {
            noMoreHintText = activity.getString(R.string.no_more_concern);
        }
        hintView.setText(noMoreHintText);
        // With load-more disabled the adapter stops triggering onLoadMore; a later accepted page
        // calls setLoadMoreEnabled(true) again.
        activity.adapter.setFooterView(footerView);
        activity.adapter.setLoadMoreEnabled(false);
    }
}
