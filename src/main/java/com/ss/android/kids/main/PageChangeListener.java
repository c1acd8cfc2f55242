/*
 * Tracks which category the user is on whenever the pager changes page. It closes the previous
 * visit's timing and logs entry to the new category.
 */
package com.ss.android.kids.main;

import android.support.v4.view.ViewPager;

import com.ss.android.kids.category.CategoryMap;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final KidMainActivity activity;

    PageChangeListener(KidMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Must run before currentCategory changes, so the stay is logged under the category being
        // left.
        activity.initDetailView();
        activity.categoryStartTime = System.currentTimeMillis();
        activity.currentCategory = activity.tabs[activity.viewPager.getCurrentItem()].category;
        com.ss.android.common.applog.AppLog.onEvent("enter_category",
                "category_name", CategoryMap.toSubCategory(activity.currentCategory));
    }
}
