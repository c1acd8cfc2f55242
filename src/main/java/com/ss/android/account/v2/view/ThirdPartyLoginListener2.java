/*
 * Starts a login through the chosen third-party platform, then logs the click under the platform's
 * mapped name.
 */
package com.ss.android.account.v2.view;

import android.text.TextUtils;

import com.ss.android.account.helper.ThirdPartyLoginViews;
import com.ss.android.account.v2.presenter.LoginPresenter;
import com.ss.android.common.event.EventLogger;

class ThirdPartyLoginListener2 implements ThirdPartyLoginViews.ThirdPartyLoginListener {
    final AccountMobileLoginFragment fragment;

    ThirdPartyLoginListener2(AccountMobileLoginFragment accountMobileLoginFragment) {
        fragment = accountMobileLoginFragment;
    }

    @Override
    public void onPlatformSelected(String s) {
        ((LoginPresenter) fragment.getPresenter()).loginWithPlatform(s);
        // Unknown keys map to an empty name, so the login still starts but no event is logged. For
        // example, qzone_sns logs mobile_login_click_qq.
        String mappedNameStr = fragment.mapPlatformName(s);
        if (!TextUtils.isEmpty(mappedNameStr)) {
            EventLogger.onEvent(fragment.getActivity(), "register_new", (new StringBuilder()).append("mobile_login_click_").append(mappedNameStr).toString(), 0, 0, fragment.logParams);
        }
    }
}
