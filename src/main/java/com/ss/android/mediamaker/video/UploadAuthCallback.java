/*
 * Receives the upload-permission answer requested by VideoEditFragment.checkAuthAndUpload and
 * decides how publishing goes on. It keeps the title so that it can be handed to uploadVideo.
 * Nothing happens once the fragment is inactive or detached. With no network, a toast is shown and
 * the progress dialog that checkAndPublish opened is dismissed. Both remaining outcomes log the
 * same auth event.
 */
package com.ss.android.mediamaker.video;

import com.bytedance.article.common.network.NetworkUtils2;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.feature.upload.UploadAuthInfo;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.util.ResultCallback;
import com.ss.android.resource.R;

class UploadAuthCallback implements ResultCallback<UploadAuthInfo> {

    final VideoEditFragment fragment;
    final String title;

    UploadAuthCallback(VideoEditFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onResult(int responseCode, String msg, UploadAuthInfo authInfo) {
        if (!fragment.isActive() || fragment.getActivity() == null ) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(fragment.getContext(), R.string.network_unavailable);
            fragment.publishDialog.dismiss();
            return;
        }
        // Only an explicit disabled flag blocks the upload: a null authInfo or a null permission
        // goes on to upload, with validate logged as yes.
        if (authInfo != null && authInfo.permission != null && !authInfo.permission.enabled) {
            // 控制文案弹窗
            (new AdDialog.AlertDialogBuilder(fragment.getContext())).setMessage(R.string.ugc_user_upload_disabled).setPositiveButton(R.string.ugc_user_upload_disabled_confirm,
                    new UploadDisabledClickListener(this)).show();
            fragment.publishDialog.dismiss();
            fragment.logEventWithKey("log_ugc_tag", "log_ugc_auth", "validate", "");
        } else {
            // 确定可以上传视频
            fragment.uploadVideo(title);
            fragment.logEventWithKey("log_ugc_tag", "log_ugc_auth", "validate", "yes");
        }
    }
}
