package com.ss.android.article.base.ui.ad;

import android.view.View;

/**
 * A tap on the ad button of a feed cell.
 */
class AdButtonClickListener implements View.OnClickListener {

    final AdButtonLayout layout;

    AdButtonClickListener(AdButtonLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.onClick();
    }
}
