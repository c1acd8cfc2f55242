package com.ss.android.mediamaker.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.app.AppData;
import com.ss.android.mediamaker.R;

/**
 * Runs on the given looper and shows a result toast over the current top activity. Message 1 shows
 * post_fail and message 2 shows post_success.
 */
class UploadResultHandler extends Handler {
	final UploadManager owner;
	UploadResultHandler(UploadManager owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored, and no toast is shown while there is no top activity.
		if (msg.what == 1) {
			// fail
			if (AppData.inst().getTopActivity() != null) {
				ToastUtils.showToast(AppData.inst().getTopActivity(),
						R.string.post_fail);
			}
		}

		if (msg.what == 2) {
			// success
			if (AppData.inst().getTopActivity() != null) {
				ToastUtils.showToast(AppData.inst().getTopActivity(),
						R.string.post_success);
			}
		}
	}
}
