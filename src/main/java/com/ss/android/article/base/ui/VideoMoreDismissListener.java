package com.ss.android.article.base.ui;

/**
 * Closes the "more" dialog of a video when its sheet is dragged away.
 */
class VideoMoreDismissListener implements ResolverDrawerLayout.OnDismissedListener {

    final VideoMoreDialog dialog;

    VideoMoreDismissListener(VideoMoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismissed() {
        dialog.dismiss();
    }
}
