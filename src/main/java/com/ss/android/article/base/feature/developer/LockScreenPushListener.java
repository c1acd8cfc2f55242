/*
 * Forwards each switch change to AppData's lock screen push setting. The row's initial state comes
 * from isLockScreenPushEnabled.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

class LockScreenPushListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    LockScreenPushListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        fragment.appSettings.setLockScreenPushEnabled(isChecked);
    }

}
