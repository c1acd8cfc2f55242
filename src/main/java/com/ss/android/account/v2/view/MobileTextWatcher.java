/*
 * Reacts to each edit of the mobile number field on the password login screen. It shows the clear
 * icon only while the field has text, undoes the error state left by showMobileError, and
 * re-evaluates the confirm button.
 */
package com.ss.android.account.v2.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.util.ViewUtils;

class MobileTextWatcher implements TextWatcher {
    private final PasswordLoginFragment owner;

    MobileTextWatcher(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        UIUtils.setViewVisibility(owner.mobileClearIcon, TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // Turning the error off on the layout removes the label that showMobileError set. The next
        // lines restore the normal cursor and text colour it changed.
        owner.mobileNumInputLayout.setErrorEnabled(false);
        ViewUtils.setCursorDrawable(owner.mobileNumInput, R.drawable.material_edit_text_cursor);
        // The password text colour is reset as well, but the password error label stays until
        // PasswordTextWatcher sees a password edit.
        owner.passwordInput.setTextColor(DrawableUtils.getColor(owner.getContext(), R.color.material_black_87));
        owner.mobileNumInput.setTextColor(DrawableUtils.getColor(owner.getContext(), R.color.material_black_87));
        // s already holds the new number, so only the password is read from its field.
        owner.updateConfirmButton(s, owner.passwordInput.getText());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
