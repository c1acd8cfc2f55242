/*
 * Click handler for the floating upload button on MineVideoActivity: it logs an upload_button
 * click with position my_video_tab, then starts an upload through UploadManager.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

import com.ss.android.article.common.module.upload.UploadManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.account.helper.ThrottledClickListener;
import com.ss.android.common.util.json.JsonUtils;

class UploadButtonClickListener extends ThrottledClickListener {
    final MineVideoActivity activity;

    UploadButtonClickListener(MineVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        // Logging comes first, so the click is counted even if starting the upload then fails.
        EventLogger.onEvent(activity, "upload_button", "click", 0, 0, JsonUtils.build("position", "my_video_tab"));
        UploadManager.getInstance().startUpload(activity);
    }
}
