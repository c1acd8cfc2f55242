/*
 * Forwards a click on a grid cell's follow area to the panel, which flips that user's
 * subscription, using the holder and position fixed when the cell was bound.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

class GridFollowClickListener implements View.OnClickListener {

    final NoConcernFollowPanel.PgcAdapter adapter;
    final NoConcernFollowPanel.ItemHolder holder;
    final int position;

    GridFollowClickListener(NoConcernFollowPanel.PgcAdapter adapter, NoConcernFollowPanel.ItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.panel.toggleSubscribe(holder, position);
    }
}
