/*
 * Reacts to each edit of the verification code field on step two of password retrieval. It updates
 * the clear icon, drops error styling from both fields and decides again whether submit is
 * enabled.
 */
package com.ss.android.account.v2.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.common.resource.DrawableUtils;

class AuthCodeTextWatcher implements TextWatcher {
    final RetrievePasswordStep2Fragment step2Fragment;

    AuthCodeTextWatcher(final RetrievePasswordStep2Fragment step2Fragment) {
        this.step2Fragment = step2Fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(CharSequence input, final int start, final int before, final int count) {
        // The clear icon gets visibility 0 only while the field has text, and 8 when it is empty.
        UIUtils.setViewVisibility(step2Fragment.authClearImage, TextUtils.isEmpty(input) ? 8 : 0);
        step2Fragment.authCodeLayout.setErrorEnabled(false);
        // Both fields go back to the normal color, so red text that showPasswordError set does not
        // stay after the code is edited.
        step2Fragment.passwordEdit.setTextColor(DrawableUtils.getColor(step2Fragment.getContext(), R.color.material_black_87));
        step2Fragment.authCodeEdit.setTextColor(DrawableUtils.getColor(step2Fragment.getContext(), R.color.material_black_87));
        // The code goes first and the password second, the order updateSubmitButton expects; the
        // code here is the text just typed.
        step2Fragment.updateSubmitButton(input,step2Fragment.passwordEdit.getText());
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }


}
