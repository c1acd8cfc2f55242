package com.ss.android.article.base.feature.update.digg;

import android.view.View;

/**
 * The back button of DiggDialog: dismisses with reason -5 and the exit animation.
 */
class BackButtonClickListener implements View.OnClickListener {
    final DiggDialog dialog;

    BackButtonClickListener(DiggDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss(-5, true);
    }
}
