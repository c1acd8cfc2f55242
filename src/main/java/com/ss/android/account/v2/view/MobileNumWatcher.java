/*
 * Responds to each edit of the phone field. It clears the phone error, restores the normal cursor
 * and both fields' text colours, and re-evaluates the confirm button with the new phone and the
 * current code.
 */
package com.ss.android.account.v2.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.util.ViewUtils;

class MobileNumWatcher implements TextWatcher {
    final AccountMobileLoginFragment fragment;

    MobileNumWatcher(AccountMobileLoginFragment accountMobileLoginFragment) {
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
        // The clear button shows only while the phone text is non-empty.
        UIUtils.setViewVisibility(fragment.mobileNumClearButton, TextUtils.isEmpty(charsequence) ? 8 : 0);
        fragment.mobileNumLayout.setErrorEnabled(false);
        ViewUtils.setCursorDrawable(fragment.mobileNumInput, R.drawable.material_edit_text_cursor);
        // The code field's colour is reset too, since showAuthCodeError may have turned it red.
        fragment.authCodeInput.setTextColor(DrawableUtils.getColor(fragment.getContext(), R.color.material_black_87));
        fragment.mobileNumInput.setTextColor(DrawableUtils.getColor(fragment.getContext(), R.color.material_black_87));
        // The new text is passed straight in, because onTextChanged runs after the field already
        // holds it.
        fragment.updateConfirmButton(charsequence, fragment.authCodeInput.getText());
    }
}
