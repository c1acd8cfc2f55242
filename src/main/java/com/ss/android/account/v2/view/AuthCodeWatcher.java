/*
 * Responds to each edit of the verification-code field. It resets the error styling that
 * showAuthCodeError and showPhoneError apply, then re-evaluates the confirm button with the
 * current phone and the new code.
 */
package com.ss.android.account.v2.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.util.ViewUtils;

class AuthCodeWatcher implements TextWatcher {
    final AccountMobileLoginFragment fragment;

    AuthCodeWatcher(AccountMobileLoginFragment accountMobileLoginFragment) {
        fragment = accountMobileLoginFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The clear button shows only while the code text is non-empty.
        UIUtils.setViewVisibility(fragment.authCodeClearButton, TextUtils.isEmpty(charsequence) ? 8 : 0);
        fragment.authCodeLayout.setErrorEnabled(false);
        ViewUtils.setCursorDrawable(fragment.authCodeInput, R.drawable.material_edit_text_cursor);
        fragment.authCodeInput.setTextColor(DrawableUtils.getColor(fragment.getContext(), R.color.material_black_87));
        // Both fields go back to the normal text colour, undoing red set by either error method.
        // The phone layout's error text stays until the phone itself is edited.
        fragment.mobileNumInput.setTextColor(DrawableUtils.getColor(fragment.getContext(), R.color.material_black_87));
        fragment.updateConfirmButton(fragment.mobileNumInput.getText(), charsequence);
    }
}
