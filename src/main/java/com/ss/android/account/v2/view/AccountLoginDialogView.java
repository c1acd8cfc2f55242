/*
 * Login dialog view contract: it adds starting a platform login with a captcha callback, and
 * hiding the progress indicator.
 */
package com.ss.android.account.v2.view;

import com.ss.android.account.customview.dialog.CaptchaHelper;
import com.ss.android.account.mvp.AccountDialogBase;

public interface AccountLoginDialogView extends AccountDialogBase {

    void startPlatformLogin(String platform, String mediaName, int authType, CaptchaHelper.CaptchaCallback callback);

    void dismissProgress();
}
