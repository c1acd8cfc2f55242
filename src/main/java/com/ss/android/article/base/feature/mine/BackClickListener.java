/*
 * Back-arrow click handler for the plugin list title bar; a click just runs the activity's normal
 * back handling.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PluginListActivity activity;

    BackClickListener(PluginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
