/*
 * Receives the result of the delete-all request started by ClearAllConfirmListener. Its only
 * visible effect is a failure toast, shown through the chain of parent references back to the
 * activity.
 */
package com.ss.android.article.base.feature.history;

import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.common.util.ResultCallback;

class DeleteAllCallback implements ResultCallback<Void> {
    final ClearAllConfirmListener parent;

    DeleteAllCallback(ClearAllConfirmListener clearAllConfirmListener) {
        this.parent = clearAllConfirmListener;
    }

    @Override
    public void onResult(int errorCode, String message, Void extra) {
        switch (errorCode) {
            // Only error code 2 gets a toast. Every other code, success included, is silent, and
            // the list that was already cleared is not restored.
            case 2:
                ToastUtils.showToast(parent.parent.activity, parent.parent.activity.getString(AppResources.StringRes.delete_fail));
                break;
            default:
                break;
        }
    }
}
