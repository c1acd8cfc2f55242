/*
 * Logs unbond_last_cancel through the fragment's sendEvent when the last-account dialog from
 * showUnbindLastDialog is cancelled; nothing else changes.
 */
package com.ss.android.article.base.feature.user.account;

import android.content.DialogInterface;

import com.ss.android.newmedia.browser.DialogCancelListener;

class UnbindCancelListener extends DialogCancelListener.Callback {
    final AccountSettingFragment fragment;

    UnbindCancelListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.sendEvent("unbond_last_cancel");
    }
}
