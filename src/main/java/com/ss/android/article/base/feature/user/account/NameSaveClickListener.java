/*
 * Save button handler for ModifyNameActivity. With no network it shows a toast and the editor
 * stays open. Otherwise it posts the text on EventBus as a ModifyUserInfoEvent carrying the
 * activity's type, then closes the editor.
 */
package com.ss.android.article.base.feature.user.account;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.messagebus.EventBus;

class NameSaveClickListener implements View.OnClickListener {
    final ModifyNameActivity activity;

    NameSaveClickListener(ModifyNameActivity modifyNameActivity) {
        this.activity = modifyNameActivity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.editText.getText().toString();
        // Empty text or an out-of-range count is ignored with no feedback. Both bounds are
        // inclusive: with minNum 2 and maxNum 20, counts 2 and 20 pass, while 1 and 21 do not.
        if (!TextUtils.isEmpty(text) && (activity.count >= activity.minNum && activity.count <= activity.maxNum)) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                UIUtils.displayToast(activity, 0, AppResources.StringRes.ss_error_no_connections);
            } else {
                EventBus.post(new ModifyUserInfoEvent(activity.type, text));
                activity.finish();
            }
        }
    }
}
