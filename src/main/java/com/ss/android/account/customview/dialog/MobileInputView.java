/*
 * Joins LoginView and AccountLoginDialogView into the one view type that MobileInputDialog
 * implements.
 */
package com.ss.android.account.customview.dialog;

import com.ss.android.account.mvp.LoginView;
import com.ss.android.account.v2.view.AccountLoginDialogView;

public interface MobileInputView extends LoginView, AccountLoginDialogView {
}
