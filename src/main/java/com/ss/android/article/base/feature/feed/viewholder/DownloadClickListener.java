/*
 * Forwards clicks on the app ad's action button to AppAdViewHolder.handleAdClick with the value 2.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    final AppAdViewHolder holder;

    DownloadClickListener(AppAdViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.handleAdClick(2);
    }
}
