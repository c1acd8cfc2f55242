/*
 * Runs a shell "pm clear" for the app's own package when its switch is turned on, and reports the
 * outcome in a toast. Turning the switch off does nothing.
 */
package com.ss.android.article.base.feature.developer;

import android.util.Log;
import android.widget.CompoundButton;

import com.bytedance.common.utility.Logger;
import com.ss.android.account.helper.ToastUtils;

import java.io.IOException;

class ClearDataListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    ClearDataListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Only the on transition acts. The switch is left checked afterwards, unlike
        // CopyDataListener, which unchecks itself.
        if (isChecked) {
            Runtime runtime = Runtime.getRuntime();
            try {
                // wipes all data of this app through the package manager
                runtime.exec("pm clear " + fragment.activity.getPackageName());
            } catch (IOException e) {
                // Only an IOException thrown while starting the command lands here. The success
                // toast means the command was started, since exec's Process is never waited on.
                ToastUtils.showToast(fragment.activity, "清除数据失败");
                if (Logger.debug()) {
                    Logger.d("Developer", "clear data error: " + Log.getStackTraceString(e));
                }
                return;
            }
            ToastUtils.showToast(fragment.activity, "清除数据成功");
        }
    }

}
