/*
 * On each edit of the mobile number field, shows or hides the clear icon, clears any error,
 * restores the normal text color and cursor, and then checks the confirm button again.
 */
package com.ss.android.account.v2.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.R;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.ripple.compat.ThemeUtils;

class MobileTextWatcher2 implements TextWatcher {
    final RetrievePasswordFragment fragment;

    MobileTextWatcher2(final RetrievePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(CharSequence input, final int start, final int before, final int count) {
       UIUtils.setViewVisibility(fragment.clearImage, TextUtils.isEmpty(input) ? 8 : 0);
       fragment.mobileNumLayout.setErrorEnabled(false);
       // Undoes the red text and warning cursor that showMobileError applies.
       fragment.mobileNumEdit.setTextColor(ThemeUtils.getColor(fragment.getContext(), R.color.material_black_87, false));
        ViewUtils.setCursorDrawable(fragment.mobileNumEdit, R.drawable.material_edit_text_cursor);
        // updateConfirmButton restyles the button only when the number's validity changes, so this
        // call is cheap on most keystrokes.
        fragment.updateConfirmButton(fragment.mobileNumEdit.getText());
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
