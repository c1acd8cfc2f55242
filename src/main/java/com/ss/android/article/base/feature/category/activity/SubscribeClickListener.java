package com.ss.android.article.base.feature.category.activity;

import android.view.View;

/**
 * The "subscribe" button of a category page: adds the category to the user's channels and
 * hides the bar.
 */
class SubscribeClickListener implements View.OnClickListener {

    final CategoryActivity activity;

    SubscribeClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.categoryManager.subscribe(activity.category);
        activity.subscribeLayout.setVisibility(View.GONE);
        activity.sendEnterEvent("subscribe");
    }
}
