/*
 * Clears the step-two verification code field on click and hides its clear icon; the cleared text
 * also reaches the field's text watcher, which disables submit when the field is empty.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.bytedance.common.utility.UIUtils;

class AuthCodeClearClickListener implements View.OnClickListener {
    final RetrievePasswordStep2Fragment step2Fragment;

    AuthCodeClearClickListener(final RetrievePasswordStep2Fragment step2Fragment) {
        this.step2Fragment = step2Fragment;
    }

    @Override
    public void onClick(final View v) {
        step2Fragment.authCodeEdit.setText("");
        // Passes 8, the same value AuthCodeTextWatcher uses for an empty field.
        UIUtils.setViewVisibility(step2Fragment.authClearImage, 8);
    }
}
