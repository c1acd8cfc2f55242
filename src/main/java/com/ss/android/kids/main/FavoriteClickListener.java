/*
 * Opens the favorites list from the main kids activity on click, then logs an enter_list event
 * with category favorite and source click_category.
 */
package com.ss.android.kids.main;

import android.content.Intent;
import android.view.View;

import com.ss.android.kids.favorite.KidFavoriteActivity;

class FavoriteClickListener implements View.OnClickListener {

    final KidMainActivity activity;

    FavoriteClickListener(KidMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, KidFavoriteActivity.class);
        activity.startActivity(intent);

        // Logged on every click, so repeated taps each record a separate entry.
        com.ss.android.common.applog.AppLog.onEvent("enter_list", "category_name",
                "favorite", "source", "click_category");
    }
}
