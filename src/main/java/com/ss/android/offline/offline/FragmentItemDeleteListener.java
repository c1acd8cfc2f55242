/*
 * Connects the adapter's delete callback to the fragment: it looks the position up in the
 * fragment's items and deletes that video.
 */
package com.ss.android.offline.offline;

import com.ss.android.article.base.offlinecache.OfflineVideo;

/**
 * Deletes the offline video of a row of the OfflineFragment list.
 */
class FragmentItemDeleteListener implements ItemDeleteListener {
    final OfflineFragment fragment;

    FragmentItemDeleteListener(OfflineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(int position) {
        // A position outside the list, for example after the list has shrunk, is ignored instead
        // of throwing.
        if (position >= 0 && position < fragment.items.size()) {
            OfflineVideo item = fragment.items.get(position);
            fragment.deleteItem(position, item, false);
        }
    }
}
