/*
 * Consumes every long press on the panel's web view by returning true, so no further long-click
 * handling runs.
 */
package com.ss.android.article.base.feature.feed.viewholder;

import android.view.View;

class PanelLongClickListener implements View.OnLongClickListener {
    final PanelViewHolder panel;

    PanelLongClickListener(PanelViewHolder panel) {
        this.panel = panel;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
