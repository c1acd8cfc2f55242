/*
 * Runs the captcha dialog for a host that supplies its own fragment manager, service and listener,
 * using the same routing as MobileBaseFragment.handleMsg. A code 10 message carrying a refresh
 * response redraws the image of the dialog already held. A code 11 message carrying a captcha
 * response either opens or updates that one dialog, then hands the response to the service. Every
 * message is then passed on to the base handler. Unlike the fragment version, a response that
 * needs no captcha leaves the dialog open, so callers close it with dismissCaptcha.
 */
package com.ss.android.account.activity.mobile;

import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.bytedance.common.utility.collection.WeakHandler;

/**
 *  Captcha（人机验证功能） 处理handler
 */
public class CaptchaHandler extends WeakHandler {
    /**
     * Created on the first captcha demand and reused for later ones until dismissCaptcha clears
     * it.
     */
    private MobileFragments.CaptchaDialogFragment captchaDialog;
    private FragmentManager fragmentManager;
    private MobileAccountService mobileApi;
    private MobileFragments.CaptchaDialogFragment.CaptchaListener listener;

    public CaptchaHandler(FragmentManager fragmentManager, MobileAccountService mobileApi, WeakHandler.IHandler handlerReference, MobileFragments.CaptchaDialogFragment.CaptchaListener listener) {
        super(handlerReference);
        this.fragmentManager = fragmentManager;
        this.mobileApi = mobileApi;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            if (msg.obj instanceof MobileAccountService.RefreshCaptchaResponse && captchaDialog != null) {
                MobileAccountService.RefreshCaptchaResponse response = (MobileAccountService.RefreshCaptchaResponse) msg.obj;
                captchaDialog.refreshCaptcha(response.newCaptcha, "");
            }

        } else if (msg.what == 11 && msg.obj instanceof MobileAccountService.CaptchaResponse) {
            MobileAccountService.CaptchaResponse response = (MobileAccountService.CaptchaResponse) msg.obj;

            if (response.needCaptcha()) {
                //展示人机验证dialog
                if (captchaDialog == null) {
                    captchaDialog = MobileFragments.CaptchaDialogFragment.newInstance(response.captcha, response.scene, listener);
                } else {
                    captchaDialog.refreshCaptcha(response.captcha, response.errorMessage);
                }

                // The tag lookup keeps a second copy from being shown while the dialog is already
                // attached under "captcha".
                if (fragmentManager.findFragmentByTag("captcha") == null) {
                    captchaDialog.show(fragmentManager, "captcha");
                }
                mobileApi.handleResponse(null, response);

            } else {
                mobileApi.handleResponse(null, response);
            }
        }
        super.handleMessage(msg);
    }

    public void dismissCaptcha() {
        if (captchaDialog != null) {
            captchaDialog.dismiss();
            captchaDialog = null;
        }
    }
}
