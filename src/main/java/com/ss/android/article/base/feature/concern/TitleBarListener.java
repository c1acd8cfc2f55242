package com.ss.android.article.base.feature.concern;

import com.ss.android.common.ui.view.CommonTitleBar;

/**
 * Title bar actions of MyConcernDetailActivity: back leaves the page, the right button opens the
 * recommended accounts page.
 */
class TitleBarListener implements CommonTitleBar.CommonTitleBarListener {

    final MyConcernDetailActivity activity;

    TitleBarListener(MyConcernDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionClick(CommonTitleBar titleBar, int code) {
        if (code == BUTTON_ACTION_BACK) {
            activity.refresh();
        } else if (code == BUTTON_ACTION_RIGHT_BTN) {
            activity.openRecommendPage();
        }
    }
}
