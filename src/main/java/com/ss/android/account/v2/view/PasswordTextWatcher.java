/*
 * Does for the password field what MobileTextWatcher does for the number. Each edit toggles the
 * password clear icon, undoes the error state set by showPasswordError, resets both fields' text
 * colour and re-evaluates the confirm button.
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

class PasswordTextWatcher implements TextWatcher{

    private final PasswordLoginFragment owner;

    PasswordTextWatcher(PasswordLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        UIUtils.setViewVisibility(owner.passwordClearIcon, TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        // Disabling the error on the layout hides its message. The next two lines restore the
        // normal cursor and text colour that showPasswordError changed.
        owner.passwordInputLayout.setErrorEnabled(false);
        ViewUtils.setCursorDrawable(owner.passwordInput, R.drawable.material_edit_text_cursor);
        owner.passwordInput.setTextColor(DrawableUtils.getColor(owner.getContext(), R.color.material_black_87));
        // Resetting the number field's colour here means a password edit also removes the red text
        // left by showMobileError, though its error label stays until the number is edited.
        owner.mobileNumInput.setTextColor(DrawableUtils.getColor(owner.getContext(), R.color.material_black_87));
        // s holds the new password, so only the mobile number is read from its field.
        owner.updateConfirmButton(owner.mobileNumInput.getText(), s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
