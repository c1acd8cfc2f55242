/*
 * Fetches a fresh captcha image for the dialog's scenario and puts it in the dialog, or shows the
 * error message if the fetch fails. The answer comes back as a main-thread handler message from
 * MobileAccountService.
 */
package com.ss.android.account.activity.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * "Another picture" of the captcha dialog: fetches a new captcha for the dialog's scene and
 * shows it.
 */
class ChangeCaptchaClickListener implements View.OnClickListener {
    final MobileFragments.CaptchaDialogFragment dialog;

    ChangeCaptchaClickListener(MobileFragments.CaptchaDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A dialog that is no longer attached has no activity to build the service from, so the
        // click is ignored.
        if (dialog.getActivity() == null) {
            return;
        }
        // The handler runs on the main looper, so the dialog is updated on the UI thread even
        // though the request runs on the service's background thread.
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The dialog may have closed while the request ran; isAdded stops the update in
                // that case.
                if (dialog.isAdded() && msg.obj instanceof MobileAccountService.RefreshCaptchaResponse) {
                    MobileAccountService.RefreshCaptchaResponse response = (MobileAccountService.RefreshCaptchaResponse) msg.obj;
                    // Message 10 carries the new image; any other message, such as 11, passes no
                    // image and the server's message.
                    if (msg.what == 10) {
                        dialog.refreshCaptcha(response.newCaptcha, "");
                    } else {
                        dialog.refreshCaptcha(null, response.errorMessage);
                    }
                }
                return true;
            }
        });
        new MobileAccountService(dialog.getActivity()).refreshCaptcha(handler, dialog.scenario);
    }
}
