/*
 * Opens a dialog showing the current leak report. Its dump button hands off to
 * DumpConfirmListener, which leads to the storage permission request, and cancel just closes the
 * dialog.
 */
package com.ss.android.article.base.feature.developer;

import android.view.View;

import com.bytedance.article.common.monitor.LeakMonitor;
import com.ss.android.ripple.compat.DialogFactory;

class MemoryLeakClickListener implements View.OnClickListener {
    final DeveloperFragment fragment;

    MemoryLeakClickListener(final DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The leak report is read once, at the moment the button is clicked.
        DialogFactory.createBuilder(fragment.activity)
                .setTitle("内存泄露")
                .setMessage(LeakMonitor.getLeakReport().toString())
                .setPositiveButton("dump内存快照", new DumpConfirmListener(this))
                .setNegativeButton("取消", null)
                .show();
    }
}
