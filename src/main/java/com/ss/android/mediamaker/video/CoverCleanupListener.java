/*
 * Dialog callback that finishes the edit fragment's activity and then deletes the attachment's
 * cover file, when an attachment with a non-empty cover path exists on disk.
 */
package com.ss.android.mediamaker.video;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.io.File;

/**
 * 封面清理监听器，删除fragment中提及的缩略图
 */
class CoverCleanupListener implements DialogInterface.OnClickListener {

    final VideoEditFragment fragment;

    CoverCleanupListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.finishActivity();
        // The null check runs before getCoverPath, so a missing attachment just skips cleanup.
        if (fragment.attachment != null && !TextUtils.isEmpty(fragment.attachment.getCoverPath())) {
            final File coverFile = new File(fragment.attachment.getCoverPath());
            if (coverFile.exists()) {
                coverFile.delete();
            }
        }
    }
}
