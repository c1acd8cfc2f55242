/*
 * Click handler that forwards any click on its view to the mine page's onUgcClick, without looking
 * at which view.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

class MinePageFirstClickListener implements View.OnClickListener {
    final MineFragment page;

    MinePageFirstClickListener(MineFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onUgcClick();
    }
}
