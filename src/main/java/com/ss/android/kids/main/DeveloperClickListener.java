/*
 * Opens the developer screen from the main kids activity when its view is clicked. The activity
 * attaches this listener to the dinosaur view only in debug builds.
 */
package com.ss.android.kids.main;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.developer.DeveloperActivity;

class DeveloperClickListener implements View.OnClickListener {

    final KidMainActivity activity;

    DeveloperClickListener(KidMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DeveloperActivity.class);
        activity.startActivity(intent);
    }
}
