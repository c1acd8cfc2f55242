/*
 * Runs when the name dialog appears: it focuses the name field and selects all of its text, so
 * typing replaces the old name, then asks for the keyboard.
 */
package com.ss.android.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * When the name dialog shows: the name is selected and the keyboard opens.
 */
class InputShowListener implements DialogInterface.OnShowListener {
    final AccountSettingsFragment fragment;
    final EditText input;

    InputShowListener(AccountSettingsFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Focus comes first, because showSoftInput only acts for the view that currently has
        // focus.
        input.requestFocus();
        input.selectAll();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; the keyboard is then simply not opened.
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
