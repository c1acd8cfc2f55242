/*
 * Holds the video and the position captured when the menu opened, so the deletion targets that
 * row; the dialog's which index is not used, and false is passed to deleteItem as it stands.
 */
package com.ss.android.offline.offline;

import android.content.DialogInterface;

import com.ss.android.article.base.offlinecache.OfflineVideo;

/**
 * The long-press menu's only entry, "delete": deletes the pressed video.
 */
class DeleteMenuClickListener implements DialogInterface.OnClickListener {
    final OfflineFragment fragment;
    final OfflineVideo item;
    final int position;

    DeleteMenuClickListener(OfflineFragment fragment, OfflineVideo item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteItem(position, item, false);
    }
}
