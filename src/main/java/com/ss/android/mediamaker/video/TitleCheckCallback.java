/*
 * Handles the server's reply to a title check made before publishing. Both the reply and the
 * failure callback first remove this callback from the publisher's pending calls and dismiss the
 * publish dialog. Only a body with error code zero is acted on: status 2 goes on to cover capture
 * and publishing, status 1 shows the server's tips in a confirmation dialog, and any other status
 * toasts the tips when there are any.
 */
package com.ss.android.mediamaker.video;

import android.text.TextUtils;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.mediamaker.entity.SpammerEntity;

class TitleCheckCallback implements d<SpammerEntity> {

  final VideoEditFragment publisher;
  final String title;

  TitleCheckCallback(VideoEditFragment publisher, String title) {
    this.publisher = publisher;
    this.title = title;
  }

  @Override
  public void a(b_2<SpammerEntity> call, SsResponse<SpammerEntity> response) {
    publisher.removePending(this);
    publisher.publishDialog.dismiss();
    SpammerEntity body = response.body();
    // A null body or a non-zero error code ends here with no message, the dialog already gone.
    if (body != null && body.getErrorCode() == 0) {
      switch (body.getStatus()) {
        case 2:
          publisher.prepareCoverAndPublish(title);
          publisher.logEventWithKey("log_ugc_tag", "log_ugc_title_check", "validate", "yes");
          break;
        case 1:
          publisher.showTitleCheckDialog(title, body.getStatusTips());
          publisher.logEventWithKey("log_ugc_tag", "log_ugc_title_check", "validate", "no");
          break;
        default:
          if (!TextUtils.isEmpty(body.getStatusTips())) {
            ToastUtils.showToast(publisher.getContext(), body.getStatusTips());
          }
          break;
      }
    }
  }

  @Override
  public void a(b_2<SpammerEntity> call, Throwable throwable) {
    publisher.removePending(this);
    publisher.publishDialog.dismiss();
  }
}
