/*
 * Runnable that RecommendConcernActivity posts after a network error; it performs the same steps
 * as RecommendNoMoreFooter, installing the no-more-recommendations footer and turning load-more
 * off, so paging stops until a later page with a positive count turns it back on.
 */
package com.ss.android.article.base.feature.concern;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.R;

class RecommendNoMoreFooterTask implements Runnable {

    final RecommendConcernActivity activity;

    RecommendNoMoreFooterTask(RecommendConcernActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The RecyclerView's parent supplies layout params only; false leaves the view unattached
        // for the adapter to hold.
        View footerView = layoutInflater.inflate(R.layout.not_loading, (ViewGroup)activity.recyclerView.getParent(), false);
        TextView hintView = (TextView) footerView.findViewById(R.id.hint);
        hintView.setText(activity.getString(R.string.no_more_recommend));
        activity.adapter.setFooterView(footerView);
        activity.adapter.setLoadMoreEnabled(false);
    }
}
