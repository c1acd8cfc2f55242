package com.ss.android.account.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ss.android.account.R;

/**
 * Small moves of the login screens: opening the keyboard on a field, and showing the login step
 * once the drawer is open.
 */
public class AccountNavigator {
    private AccountNavigator() {
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The drawer is open: the login step it holds becomes the visible one.
     */
    public static void navigate(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        if (current != null) {
            current.setUserVisibleHint(true);
        }
    }
}
