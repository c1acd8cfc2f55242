package com.ss.android.account.activity;

import com.ss.android.account.AccountManager;
import com.ss.android.account.customview.dialog.ConfirmDialog;

/**
 * Confirming "bind anyway" for a platform account bound to someone else: binds it to this user
 * with the auth token the server gave; cancelling ends the authorisation.
 */
class ExistBindConfirm implements ConfirmDialog.DialogCallback {
    final AuthorizeActivity activity;
    final String authToken;

    ExistBindConfirm(AuthorizeActivity activity, String authToken) {
        this.activity = activity;
        this.authToken = authToken;
    }

    @Override
    public void onConfirm() {
        activity.isBinding = true;
        activity.trackEvent("binding_third_abandon");
        activity.startBindAuth(AccountManager.getInstance().getSessionKey(), authToken, null);
    }

    @Override
    public void onCancel() {
        activity.trackEvent("binding_third_abandon_cancel");
        activity.onBackPressed();
    }
}
