/*
 * Throttled click handler shared by three settings rows: it picks the activity action from the
 * view id (update, clear or item_offline_clarity) and ignores any other id.
 */
package com.ss.android.article.base.feature.mine;

import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.account.helper.ThrottledClickListener;

class SettingClickListener extends ThrottledClickListener {
    final BaseSettingActivity activity;

    SettingClickListener(BaseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.update) {
            // 点检版本升级
            activity.checkVersion();
        } else if (id == AppResources.IdRes.clear) {
            //点击清除缓存
            activity.showClearCacheDialog();
        } else if (id == AppResources.IdRes.item_offline_clarity) {
            activity.showClarityDialog();
        }
    }
}
