package com.ss.android.article.base.feature.action.qq;

import com.bytedance.common.utility.Logger;

/**
 * The QQ share result: a completed share is reported as a success, an error or a cancel as a
 * failure, to the pending share callback.
 */
class ShareLoginListener implements com.ss.android.account.qq.QqAuthHelper.LoginListener {

    final QQShareActivity activity;

    ShareLoginListener(QQShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object result) {
        report(true);
    }

    @Override
    public void onError(String message) {
        Logger.w("QQShareActivity", "qq share failed: " + message);
        report(false);
    }

    @Override
    public void onCancel() {
        report(false);
    }

    private void report(boolean success) {
        if (QQShareActivity.callback != null) {
            QQShareActivity.callback.onResult(success);
        }
    }
}
