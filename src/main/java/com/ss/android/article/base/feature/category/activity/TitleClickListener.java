package com.ss.android.article.base.feature.category.activity;

import android.view.View;

/**
 * The back arrow of the category title bar.
 */
class TitleClickListener implements View.OnClickListener {

    final CategoryActivity activity;

    TitleClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
