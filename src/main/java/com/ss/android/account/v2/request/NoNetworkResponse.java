/*
 * CaptchaResponse subclass that AccountApi sends as what 11 when no network is available.
 */
package com.ss.android.account.v2.request;

import com.ss.android.account.activity.mobile.MobileAccountService;

class NoNetworkResponse extends MobileAccountService.CaptchaResponse {
    final AccountApi api;

    NoNetworkResponse(AccountApi api, int v) {
        super(v);
        this.api = api;
    }
}
