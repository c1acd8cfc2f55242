/*
 * Reacts to a category pick in one of two modes fixed at construction. Mode 0 switches the current
 * fragment to that category and starts a refresh. Mode 1 opens a category screen, passing the
 * category and name as intent extras. Any other mode ignores the pick.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Intent;

import com.ss.android.article.base.feature.category.CategoryPicker;
import com.ss.android.article.base.feature.category.activity.CategoryActivity;

class FeedCategoryCallback implements CategoryPicker.CategorySelectListener {

    final ArticleRecentFragment activity;
    final int mode;

    FeedCategoryCallback(final ArticleRecentFragment activity,
                         final int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCategorySelected(final String category, final String name) {
        if (mode == 0) {
            activity.switchCategory(category);
            activity.startRefresh();
        } else if (mode == 1) {
            activity.startActivity(new Intent(activity.getContext(), CategoryActivity.class).
                    putExtra("category", category).putExtra("name", name));
        }
    }

}
