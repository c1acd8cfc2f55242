/*
 * Click handler on the settings page that reports click_agreement and then opens the user
 * agreement page in BrowserActivity.
 */
package com.ss.android.article.base.feature.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

class UserAgreementClickListener implements View.OnClickListener {
    final BaseSettingActivity activity;

    UserAgreementClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportTabEvent("click_agreement");
        Intent intent = new Intent(activity, BrowserActivity.class);
        // The URL is built at click time from NetConfig's API host, e.g. that host followed by
        // /user_agreement/?app=video_app.
        intent.setData(Uri.parse(com.ss.android.config.NetConfig.getApiHost() + "/user_agreement/?app=video_app"));
        intent.putExtra("use_anim", true);
        intent.putExtra("use_swipe", true);
        intent.putExtra("title", activity.getString(AppResources.StringRes.user_agreement_title));
        activity.startActivity(intent);
    }
}
