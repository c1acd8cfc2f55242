/*
 * Opens the plugin list screen from the developer page, starting it through the fragment so that
 * the fragment's activity launches it.
 */
package com.ss.android.article.base.feature.developer;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.mine.PluginListActivity;

class OpenPluginListListener implements View.OnClickListener {
    final DeveloperFragment fragment;

    OpenPluginListListener(final DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), PluginListActivity.class));
    }
}
