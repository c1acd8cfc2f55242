/*
 * Answers the warning's confirm button by logging the choice and publishing with the title
 * captured when the dialog was built.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;

/**
 * "Yes" of the title check warning: publishes with the title anyway.
 */
class TitleCheckConfirmListener implements DialogInterface.OnClickListener {
    final VideoEditFragment fragment;
    final String title;

    TitleCheckConfirmListener(VideoEditFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.logEvent("publish", "title_check_confirm", null);
        // Uses the title stored at construction, not one read again from the editor.
        fragment.prepareCoverAndPublish(title);
    }
}
