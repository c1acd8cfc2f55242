/*
 * Receives the platform the user chose in the third-party icon bar and starts that platform's
 * login through the presenter. It then logs a click whose label ends with the short name from
 * mapPlatformName.
 */
package com.ss.android.account.v2.view;

import android.text.TextUtils;

import com.ss.android.account.helper.ThirdPartyLoginViews;
import com.ss.android.account.v2.presenter.PasswordLoginPresenter;
import com.ss.android.common.event.EventLogger;

class PlatformSelectedListener implements ThirdPartyLoginViews.ThirdPartyLoginListener {
    private final PasswordLoginFragment owner;


    PlatformSelectedListener(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPlatformSelected(String unionPlatformName) {
        ((PasswordLoginPresenter) owner.getPresenter()).loginWithPlatform(unionPlatformName);
        String platform = owner.mapPlatformName(unionPlatformName);
        // An unrecognised key maps to an empty name and logs nothing. For example, qzone_sns
        // produces the label password_login_click_qq.
        if (!TextUtils.isEmpty(platform)) {
            String tag = "register_new";
            String label = "password_login_click_" + platform;
            EventLogger.onEvent(owner.getActivity(), tag, label, 0, 0,
                    owner.eventParams);
        }
    }
}
