/*
 * Treats a switch as a one-shot button: turning it on shows a toast and starts CopyDataTask2 under
 * the task name "debug-copy-data-to-sdcard".
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

import com.ss.android.account.helper.ToastUtils;

class CopyDataListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    CopyDataListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        if (isChecked) {
            // Unchecking re-enters this listener with false through the row wrapper, which only
            // records the state, so the switch is ready for the next tap.
            v.setChecked(false);
            ToastUtils.showToast(fragment.activity, "正在拷贝...");
            new CopyDataTask2(this, "debug-copy-data-to-sdcard").start();
        }
    }

}
