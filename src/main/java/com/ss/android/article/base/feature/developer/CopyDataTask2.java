/*
 * Runs as a BaseJsonRequest under the name given by CopyDataListener. Its run method requests
 * storage write permission with CopyDataTask as the follow-up, then shows the "拷贝完成" toast.
 */
package com.ss.android.article.base.feature.developer;

import com.ss.android.account.helper.ToastUtils;
import com.ss.android.common.BaseJsonRequest;

class CopyDataTask2 extends BaseJsonRequest {
    final CopyDataListener listener;

    CopyDataTask2(CopyDataListener listener, String taskName) {
        super(taskName);
        this.listener = listener;
    }

    @Override
    public void run() {
        DeveloperFragment.requestStoragePermissionForCopy(listener.fragment.activity);
        ToastUtils.showToast(listener.fragment.activity, "拷贝完成");
    }
}
