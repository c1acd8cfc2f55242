/*
 * Worker started by DumpHprofTask that dumps a heap snapshot and reports its progress and outcome
 * with toasts.
 */
package com.ss.android.article.base.feature.developer;

import android.support.v4.util.Pair;

import com.bytedance.article.common.monitor.LeakMonitor;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.app.BaseApplication;

class DumpHprofThread extends BaseJsonRequest {
    final DumpHprofTask owner;

    DumpHprofThread(final DumpHprofTask owner, final String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtils.showToast(BaseApplication.getInstance(), "正在dump内存快照...");
        // The pair's first element is the success flag and the second is the file path. The toast
        // shows the path on success and a failure word otherwise.
        Pair result = LeakMonitor.dumpHprof();
        ToastUtils.showToast(BaseApplication.getInstance(), "dump内存快照" +
                (((Boolean) result.first).booleanValue() ? ("到: " + (String) result.second) : "失败"));
    }
}
