/*
 * CaptchaResponse subclass that AvatarUploadTask sends as what 11 when an upload fails, so
 * StringCallback's error branch accepts it.
 */
package com.ss.android.account.v2.request;

import com.ss.android.account.activity.mobile.MobileAccountService;

class UploadFailedResponse extends MobileAccountService.CaptchaResponse {
    final AvatarUploadTask task;

    UploadFailedResponse(AvatarUploadTask task, int v) {
        super(v);
        this.task = task;
    }
}
