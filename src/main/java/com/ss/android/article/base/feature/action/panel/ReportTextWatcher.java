package com.ss.android.article.base.feature.action.panel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Follows the free-text input of the report dialog, so publishing is enabled only with text.
 */
class ReportTextWatcher implements TextWatcher {

    final ReportDialog dialog;

    ReportTextWatcher(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.onTextChanged();
    }
}
