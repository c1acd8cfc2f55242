package com.ss.android.article.base.feature.main;

import android.view.View;

/**
 * A tap on a tab of the main screen's tab bar.
 */
class TabClickListener implements View.OnClickListener {

    final ArticleMainActivity activity;

    TabClickListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleTabClick(v);
    }
}
