package com.ss.android.account.v2.view;

import android.content.Intent;

import com.ss.android.account.activity.AuthorizeActivity;

/**
 * A login way picked in the quick-login dialog: the number login screen, or the authorisation of
 * a platform; the result comes back to the dialog's activity.
 */
class DialogLoginSelectListener implements SimpleAccountLoginView.LoginSelectListener {
    static final int REQUEST_LOGIN = 1001;

    final AccountLoginDialogActivity activity;

    DialogLoginSelectListener(AccountLoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMobileLoginSelected() {
        activity.startActivityForResult(new Intent(activity, AccountLoginActivity.class), REQUEST_LOGIN);
    }

    @Override
    public void onWechatLoginSelected() {
        authorize("weixin");
    }

    @Override
    public void onQqLoginSelected() {
        authorize("qzone_sns");
    }

    @Override
    public void onWeiboLoginSelected() {
        authorize("sina_weibo");
    }

    private void authorize(String platform) {
        Intent intent = new Intent(activity, AuthorizeActivity.class);
        intent.putExtra("platform", platform);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }
}
