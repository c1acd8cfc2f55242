/*
 * Opens DeveloperActivity from the settings screen when the view it is attached to is clicked.
 */
package com.ss.android.article.base.feature.mine;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.developer.DeveloperActivity;

class DeveloperOpenListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    DeveloperOpenListener(BaseSettingActivity baseSettingActivity) {
        this.activity = baseSettingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, DeveloperActivity.class));
    }
}
