/*
 * Reacts to each edit of the new-password field on step two. Like the code watcher, it updates the
 * clear icon, drops error styling from both fields and decides again whether submit is enabled.
 */
package com.ss.android.account.v2.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.common.resource.DrawableUtils;

class PasswordTextWatcher2 implements TextWatcher {
    final RetrievePasswordStep2Fragment step2Fragment;

    PasswordTextWatcher2(final RetrievePasswordStep2Fragment step2Fragment) {
        this.step2Fragment = step2Fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(CharSequence input, final int start, final int before, final int count) {
        // The password clear icon gets visibility 0 only while the field has text, and 8 when it
        // is empty.
        UIUtils.setViewVisibility(step2Fragment.passwordClearImage, TextUtils.isEmpty(input) ? 8 : 0);
        step2Fragment.passwordLayout.setErrorEnabled(false);
        step2Fragment.passwordEdit.setTextColor(DrawableUtils.getColor(step2Fragment.getContext(), R.color.material_black_87));
        // The code field is reset as well, so red text that showAuthCodeError set does not stay
        // after the password is edited.
        step2Fragment.authCodeEdit.setTextColor(DrawableUtils.getColor(step2Fragment.getContext(), R.color.material_black_87));
        // The code goes first and the password second; unlike the code watcher, here the text just
        // typed is the second argument.
        step2Fragment.updateSubmitButton(step2Fragment.authCodeEdit.getText(),input);
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
