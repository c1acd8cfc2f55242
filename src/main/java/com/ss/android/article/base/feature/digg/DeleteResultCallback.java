/*
 * Handles the result of the clear-all delete that ClearConfirmListener starts. It reaches the
 * activity through the confirm listener and its click listener.
 */
package com.ss.android.article.base.feature.digg;

import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.common.util.ResultCallback;

class DeleteResultCallback implements ResultCallback<Void> {
    final ClearConfirmListener confirmListener;

    DeleteResultCallback(ClearConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResult(int status, String message, Void result) {
        // Only a status of 2 shows the delete_fail text as a toast. Every other status, the
        // message and the result are ignored. The list that was emptied before the call is not
        // refilled here.
        switch (status) {
            case 2:
                ToastUtils.showToast(confirmListener.clickListener.activity,
                        confirmListener.clickListener.activity.getString(AppResources.StringRes.delete_fail));
                break;
            default:
                break;
        }
    }
}
