/*
 * On an animated click, flips the activity's delete mode, swaps the delete button icon between its
 * done and normal drawables, and passes the new mode to the adapter, which rebinds all cells to
 * show or hide their delete controls.
 */
package com.ss.android.kids.offline;

import android.view.View;

import com.ss.android.article.base.R;
import com.ss.android.kids.ui.anim.ScaleClickListener;

class DeleteToggleListener extends ScaleClickListener {
    final KidOfflineActivity activity;

    DeleteToggleListener(KidOfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimatedClick(View v) {
        activity.deleteMode = !activity.deleteMode;
        activity.deleteButton.setImageResource(activity.deleteMode
                ? R.drawable.kid_offline_delete_done : R.drawable.kid_offline_delete);
        activity.adapter.setDeleteMode(activity.deleteMode);
    }
}
