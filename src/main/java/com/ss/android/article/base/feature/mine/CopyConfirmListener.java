/*
 * Item handler for the one-item copy menu opened by CopyLongClickListener: it copies the
 * activity's release-info text to the clipboard and shows a toast.
 */
package com.ss.android.article.base.feature.mine;

import android.content.DialogInterface;

import com.bytedance.common.utility.clipboard.ClipboardCompat;
import com.ss.android.article.base.AppResources;
import com.ss.android.account.helper.ToastUtils;

class CopyConfirmListener implements DialogInterface.OnClickListener {
    final CopyLongClickListener parent;

    CopyConfirmListener(final CopyLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked because the menu has a single item; the text is read
        // from releaseInfoText at tap time.
        ClipboardCompat.setText(parent.activity, "", parent.activity.releaseInfoText.getText());
        ToastUtils.showToast(parent.activity, AppResources.StringRes.clip_sucess);
    }
}
