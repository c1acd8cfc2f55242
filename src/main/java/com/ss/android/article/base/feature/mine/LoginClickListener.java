/*
 * Click handler for the settings page's account entry: a logged-in user is sent to
 * AccountActivity2, and anyone else gets the login dialog with source SIGN_IN and position
 * MINE_TAB.
 */
package com.ss.android.article.base.feature.mine;

import android.content.Intent;
import android.view.View;

import com.ss.android.account.activity.AccountActivity2;
import com.ss.android.account.customview.dialog.AccountLoginDialog;

class LoginClickListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    LoginClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.accountService.isLogin()) {
            // The extras turn on animation and swipe and name mine_setting_page as the source;
            // their keys must match what the opened screen reads.
            Intent intent = new Intent(activity, AccountActivity2.class);
            intent.putExtra("use_anim", true);
            intent.putExtra("use_swipe", true);
            intent.putExtra("from", "mine_setting_page");
            activity.startActivity(intent);
        } else {
            activity.accountService.showLoginDialog(activity, AccountLoginDialog.Source.SIGN_IN, AccountLoginDialog.Position.MINE_TAB);
        }
    }
}
