/*
 * Asks the input method service to show the soft keyboard for ModifyNameActivity's text field.
 * "input_method" is the value of Context.INPUT_METHOD_SERVICE.
 */
package com.ss.android.article.base.feature.user.account;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final ModifyNameActivity activity;

    ShowKeyboardRunnable(ModifyNameActivity modifyNameActivity) {
        this.activity = modifyNameActivity;
    }

    @Override
    public void run() {
        ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(activity.editText, 0);
    }

}
