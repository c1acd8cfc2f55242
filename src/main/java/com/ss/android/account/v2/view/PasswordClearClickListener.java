/*
 * Empties a password field when its clear icon is tapped; each constructor takes the field from
 * its fragment once, when the listener is built.
 */
package com.ss.android.account.v2.view;

import android.view.View;
import android.widget.EditText;

/**
 * The clear icon of a password field empties it.
 */
class PasswordClearClickListener implements View.OnClickListener {
    final EditText passwordField;

    /**
     * The field is read now, so the listener must be built after the fragment has set its field; a
     * later assignment is not seen.
     */
    PasswordClearClickListener(PasswordLoginFragment owner) {
        this.passwordField = owner.passwordInput;
    }

    PasswordClearClickListener(RetrievePasswordStep2Fragment owner) {
        this.passwordField = owner.passwordEdit;
    }

    @Override
    public void onClick(View v) {
        // A field that was still null at construction makes a tap do nothing.
        if (passwordField != null) {
            passwordField.setText("");
        }
    }
}
