/*
 * Title-bar back click handler: it logs the exit with back_type page_close_button, so the log is
 * written before the normal back handling closes the screen.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

class PageCloseClickListener implements View.OnClickListener {
    final MineVideoActivity activity;

    PageCloseClickListener(MineVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportExit("page_close_button");//记录为点击"返回"关闭
        activity.onBackPressed();
    }
}
