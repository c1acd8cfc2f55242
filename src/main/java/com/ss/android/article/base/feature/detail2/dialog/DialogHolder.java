/*
 * Pairs a CommonDialog with a public cancelable flag in a plain mutable holder; the one-argument
 * constructor leaves cancelable at its default of false.
 */
package com.ss.android.article.base.feature.detail2.dialog;

import com.ss.android.common.dialog.CommonDialog;

public class DialogHolder {

    public CommonDialog dialog;
    public boolean cancelable;

    public DialogHolder(CommonDialog dialog) {
        this.dialog = dialog;
    }

    public DialogHolder(CommonDialog dialog, boolean cancelable) {
        this.dialog = dialog;
        this.cancelable = cancelable;
    }
}
