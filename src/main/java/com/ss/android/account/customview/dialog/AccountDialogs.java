/*
 * Builds and shows the chained dialogs of two account flows, where button listeners open the next
 * dialog. In binding, the number typed in the first dialog is checked and sent a code; success
 * opens the code dialog, and error 1001 opens a give-up dialog. In exit-password, an instruction
 * dialog leads to a set-password dialog whose result reaches a Callback. Later dialogs get the
 * earlier one as a parent so that a later success can dismiss it, and steps record events through
 * showTip.
 */
package com.ss.android.account.customview.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.account.R;
import com.ss.android.account.helper.AccountEventTracker;
import com.ss.android.account.model.PlatformModel;
import com.ss.android.account.v2.request.Callback;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;

/**
 * Factory of various dialogs for dealing with account binding and abandonment.
 */
public class AccountDialogs {

    /**
     * BindAbandonCallback calls onConfirm after a verified code, once both dialogs are closed, and
     * checks the callback for null first.
     */
    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Shows dialog for binding mobile.
     */
    public static void showBindMobileDialog(final Activity activity, final DialogCallback callback) {
        // With no activity there are no strings to load, so nothing is shown and the callback is
        // never called.
        if (activity == null) {
            return;
        }
        MobileInputDialog mobileInputDialog = new MobileInputDialog.Builder(activity)
                .setTitle(activity.getString(R.string.bind_mobile))
                .setMessage(activity.getString(R.string.account_auto_register_hint))
                .setPositiveButton(activity.getString(R.string.account_verify), new MobileVerifyClickListener(activity, callback))
                .setNegativeButton(activity.getString(R.string.cancel), new BindMobileNegativeListener())
                .build();

        // Cancelling without a button, such as by the back key, goes to BindMobileCancelListener,
        // which also receives the callback.
        mobileInputDialog.setOnCancelListener(new BindMobileCancelListener(callback));
        mobileInputDialog.show();
    }

    /**
     * Shows dialog for giving up the current account.
     */
    static void showGiveUpDialog(final Activity activity, final String msg, final String oldText, final String newText,
                                     final DialogInterface parentDialog, final DialogCallback callback) {
        if (activity == null) {
            return;
        }
        AdDialog simpleDialog = DialogFactory.createBuilder(activity)
                .setMessage(msg)
                .setPositiveButton(activity.getString(R.string.account_give_up_original_account), new GiveUpAccountListener(activity, oldText, newText, parentDialog, callback))
                .setNegativeButton(activity.getString(R.string.cancel), new GiveUpNegativeListener())
                .create();

        // In the bind flow, parentDialog is the mobile input dialog, and both the give-up listener
        // and the cancel listener receive it.
        simpleDialog.setOnCancelListener(new GiveUpCancelListener(activity, parentDialog));
        simpleDialog.show();
    }

    /**
     * Shows a confirmation dialog.
     */
    static void showConfirmDialog(final Activity activity, final String newText, final String oldText,
                      final DialogInterface parentParentDialog, final DialogCallback callback) {
        if (activity == null) {
            return;
        }
        // newText comes before oldText here, the reverse of showGiveUpDialog: newText becomes the
        // message and oldText goes to ConfirmAbandonListener.
        AdDialog simpleDialog = DialogFactory.createBuilder(activity)
                .setMessage(newText)
                .setPositiveButton(activity.getString(R.string.confirm), new ConfirmAbandonListener(activity, oldText, parentParentDialog, callback))
                .setNegativeButton(activity.getString(R.string.cancel), new ConfirmNegativeListener())
                .create();

        simpleDialog.setOnCancelListener(new ConfirmCancelListener(parentParentDialog));
        simpleDialog.show();
    }

    /**
     * Opens the code dialog for the number text, which is shown in the message and handed to
     * ResendClickListener and VerifyClickListener. parentParentDialog is the dialog that
     * VerifyClickListener's success path dismisses. isFromPasswordLogin drives both setSendEnabled
     * and setPasswordEnabled.
     */
    static void showVerifyDialog(final Activity activity, final String text,
                                       final DialogInterface parentParentDialog, final boolean isFromPasswordLogin, final DialogCallback callback) {
        new AuthCodeInputDialog.Builder(activity)
                .setTitle(activity.getString(R.string.account_verify_mobile_num))
                .setInputHint(activity.getString(R.string.account_input_auth_code))
                .setAccount(text)
                .setMessage(activity.getString(R.string.account_has_sent_auth_code, text))
                .setInputType(8)
                .setSendEnabled(isFromPasswordLogin)
                .setPasswordEnabled(isFromPasswordLogin)
                .disableAutoShow()
                .setCancelListener(new ResendClickListener(activity, text))
                .setPositiveButton(activity.getString(R.string.account_verify), new VerifyClickListener(text, activity, parentParentDialog, callback))
                .setNegativeButton(activity.getString(R.string.account_previous), new VerifyPreviousListener())
                .build().show();
    }

    /**
     * Shows dialog of instruction of setting password.
     */
    public static void showExitPasswordDialog(final Activity activity, final Callback<Void> callback) {
        // The Callback travels unchanged through ExitPasswordConfirmListener and the set-password
        // dialog to PasswordSettingCallback, which reports the reset result to it.
        DialogFactory.createBuilder(activity)
                .setTitle(activity.getString(R.string.account_verify_mobile_num))
                .setMessage(activity.getString(R.string.account_need_password_tips))
                .setPositiveButton(activity.getString(R.string.confirm), new ExitPasswordConfirmListener(activity, callback))
                .setNegativeButton(activity.getString(R.string.cancel), new ExitPasswordNegativeListener())
                .show();
        showTip(activity, "exit_password_pop");
    }

    /**
     * Shows dialog for setting password.
     * Triggered after confirming the exit password dialog.
     */
    static void showSetPasswordDialog(final Activity activity, final Callback<Void> callback) {
        // The number comes from PlatformModel.current.mobile, read when the dialog is built,
        // rather than from a parameter.
        new AuthCodeInputDialog.Builder(activity)
                .setTitle(activity.getString(R.string.account_set_password))
                .setInputHint(activity.getString(R.string.account_input_auth_code))
                .setMessage(activity.getString(R.string.account_has_sent_auth_code, PlatformModel.current.mobile))
                .enablePasswordInput()
                .setSendEnabled(true)
                .setInputType(13)
                .setCancelListener(new ResendCodeListener(activity))
                .setPositiveButton(activity.getString(R.string.account_confirm_and_logout), new PasswordSettingClickListener(activity, callback))
                .setNegativeButton(activity.getString(R.string.cancel), new SetPasswordNegativeListener(activity))
                .show();
    }

    /**
     * Nothing is shown here: the key is recorded through AccountEventTracker.trackRegisterEvent
     * with false as its last argument.
     */
    static void showTip(Context activity, String s) {
        AccountEventTracker.trackRegisterEvent(activity, s, false);
    }
}
