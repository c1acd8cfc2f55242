package com.ss.android.article.base.feature.developer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Page changes of the developer screen: hides the soft keyboard that a text row of the switches
 * tab may have opened, so it does not cover the info tab.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final DeveloperActivity activity;

    PageChangeListener(DeveloperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        focus.clearFocus();
    }
}
