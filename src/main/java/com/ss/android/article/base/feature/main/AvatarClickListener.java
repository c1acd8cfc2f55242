/*
 * Opens the profile of one grid item by passing each click, with the position fixed at bind time,
 * to the panel behind the adapter.
 */
package com.ss.android.article.base.feature.main;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final int position;

    final NoConcernFollowPanel.PgcAdapter adapter;

    AvatarClickListener(NoConcernFollowPanel.PgcAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.panel.onItemClick(position);
    }
}
