/*
 * Reacts to the result of a server history delete, and only to error code 2. For that code it
 * shows the delete_fail toast, but only if the fragment asked for one. Every other code is
 * ignored.
 */
package com.ss.android.article.base.feature.history;

import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.common.util.ResultCallback;

class DeleteResultCallback implements ResultCallback<Void> {

    final VideoHistoryFragment fragment;
    /**
     * true for deletes from the dialog or edit mode, false for those posted by removeDeletedItems.
     */
    final boolean showErrorToast;

    DeleteResultCallback(VideoHistoryFragment fragment, boolean showErrorToast) {
        this.fragment = fragment;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onResult(int errorCode, String errorMsg, Void value) {
        switch (errorCode) {
            case 2:
                if (showErrorToast) {
                    ToastUtils.showToast(fragment.context, fragment.context.getString(AppResources.StringRes.delete_fail));
                }
                break;

            default:
                break;
        }
    }
}
