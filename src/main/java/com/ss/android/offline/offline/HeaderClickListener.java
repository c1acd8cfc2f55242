package com.ss.android.offline.offline;

import android.content.Intent;
import android.view.View;

/**
 * The header showing the running downloads opens the list of downloads in progress.
 */
class HeaderClickListener implements View.OnClickListener {
    final OfflineFragment fragment;

    HeaderClickListener(OfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), OffliningActivity.class));
        }
    }
}
