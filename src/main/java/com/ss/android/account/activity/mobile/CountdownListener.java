/*
 * Drives the resend button of the code screen from countdown ticks. While time remains, the button
 * shows that value and is grayed and disabled. At zero or below it gets the plain label back, with
 * a color list that ThemeUtils picks using the fragment's loading flag, and is enabled again.
 * Ticks that arrive after the fragment's view is gone change nothing.
 */
package com.ss.android.account.activity.mobile;

import com.ss.android.account.R;
import com.ss.android.ripple.compat.ThemeUtils;

class CountdownListener implements CountdownTimer.TickListener {
    final MobileFragments.ChangeMobileCodeFragment fragment;

    CountdownListener(MobileFragments.ChangeMobileCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTick(long time) {
        if (fragment.isViewCreated()) {
            if (time > 0) {
                fragment.resendButton.setText(fragment.getString(R.string.resend_info_time, time));
                fragment.resendButton.setTextColor(fragment.getResources().getColor(R.color.ssxinheihui3));
                fragment.resendButton.setEnabled(false);
            } else {
                fragment.resendButton.setText(R.string.resend_info);
                fragment.resendButton.setTextColor(fragment.getResources()
                        .getColorStateList(ThemeUtils.getResId(R.color.mobile_resend_btn, fragment.loading)));
                fragment.resendButton.setEnabled(true);
            }
        }
    }
}
