/*
 * Handles the server's reply to a VideoActionDialog2 delete request, reading the dialog's
 * package-visible fields. A status of 0 counts as success: it notifies the listener and logs a
 * delete event whose video_type depends on the host activity and the article's upload state. It
 * then shows a success toast. Any other status, and onFailure, show a failure toast and leave the
 * listener un-notified.
 */
package com.ss.android.article.base.ui;

import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.mine.MineVideoActivity;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.common.module.depend.ActionCallback;
import com.ss.android.common.event.EventLogger;

import org.json.JSONObject;

class VideoDeleteCallback implements ActionCallback {
    final VideoActionDialog2 dialog;

    VideoDeleteCallback(VideoActionDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int statusCode, String error) {
        if (statusCode == 0) {
            if (dialog.listener != null) {
                dialog.listener.onDeleted();
            }
            if (dialog.feedItem != null && dialog.feedItem.article != null) {
                JSONObject params1 = new JSONObject();
                try {
                    // In MineVideoActivity, a local item with an upload event logs pending. A
                    // server item logs 1 as pending, 2 as audit_fail and 0 as audit_pass, and any
                    // other status is logged with no video_type. UgcActivity always logs
                    // audit_pass under homepage. Other hosts log nothing.
                    if (dialog.context instanceof MineVideoActivity) {
                        if (dialog.article.mUgcFromLocal && dialog.feedItem.article.mVideoUploadEvent != null) {
                            params1.put("video_type", "pending");
                        } else if (!dialog.article.mUgcFromLocal) {
                            if (dialog.article.mUgcUploadStatus == 1) {
                                params1.put("video_type", "pending");
                            } else if (dialog.article.mUgcUploadStatus == 2) {
                                params1.put("video_type", "audit_fail");
                            } else if (dialog.article.mUgcUploadStatus == 0) {
                                params1.put("video_type", "audit_pass");
                            }
                        }
                        EventLogger.onEvent(dialog.context, "my_video", "delete", dialog.feedItem.itemId, 0, params1);
                    } else if (dialog.context instanceof UgcActivity) {
                        params1.put("video_type", "audit_pass");
                        EventLogger.onEvent(dialog.context, "homepage", "delete", dialog.feedItem.itemId, 0, params1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The success toast shows even when logging was skipped or threw, since the try block
            // covers only the event.
            ToastUtils.showToast(dialog.context, AppResources.StringRes.delete_success);
        } else {
            ToastUtils.showToast(dialog.context, AppResources.StringRes.delete_fail);
        }
    }

    @Override
    public void onFailure() {
        ToastUtils.showToast(dialog.context, AppResources.StringRes.delete_fail);
    }
}
