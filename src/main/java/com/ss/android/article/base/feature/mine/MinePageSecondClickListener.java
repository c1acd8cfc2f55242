/*
 * Click handler that forwards any click on its view to the mine page's onSignInClick, without
 * checking the view.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

class MinePageSecondClickListener implements View.OnClickListener {
    final MineFragment page;

    MinePageSecondClickListener(MineFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onSignInClick();
    }
}
