/*
 * Shows the soft keyboard for the view held by its KeyboardFocusListener. It skips the request
 * when the fragment has lost its activity or view by the time the runnable runs.
 */
package com.ss.android.account.activity.mobile;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final KeyboardFocusListener listener;

    ShowKeyboardRunnable(KeyboardFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.getActivity() != null && listener.fragment.isViewCreated()) {
            InputMethodManager imm = (InputMethodManager) listener.fragment.getActivity()
                   .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(listener.view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
