/*
 * Handles a pick in the cell-style dialog built by CellStyleListener: it applies the chosen style,
 * saves it and then restarts the app.
 */
package com.ss.android.article.base.feature.developer;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.feed.videostyle.VideoFeedStyle;
import com.ss.android.common.util.AppSettings;

class CellStyleClickListener implements DialogInterface.OnClickListener {
    final CellStyleListener parent;

    CellStyleClickListener(final CellStyleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The picked row index is used directly as the style value, so the dialog's item order
        // must match the style numbering. The same index is saved under "video_feed_cell_style"
        // before the restart.
        VideoFeedStyle.setCellStyle(which);
        AppSettings.getInstance().putInt("video_feed_cell_style", which);
        parent.fragment.restartApp();
    }
}
