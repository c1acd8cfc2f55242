/*
 * Opens a cancelable dialog with a single copy entry when a comment is long-pressed, and hands the
 * item's content to CopyDialogClickListener.
 */
package com.ss.android.article.base.feature.update.comment;

import android.view.View;

import com.ss.android.article.base.AppResources;
import com.ss.android.common.dialog.AdDialog;

class CopyLongClickListener implements View.OnLongClickListener {
    final UpdateCommentHolder host;

    CopyLongClickListener(UpdateCommentHolder host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View view) {
        String text;
        boolean flag = false;
        if (host.item != null) {
            // The content is read now, so the copy uses the text shown at press time even if the
            // holder is rebound before the entry is chosen.
            text = host.item.content;
            // The dialog is built through the host's appData helper against the host activity.
            AdDialog.AlertDialogBuilder builder = host.appData.createDialog(host.activity);
            builder.setTitle(AppResources.StringRes.comment_dlg_op_title);
            builder.setItems((new String[] {
                host.activity.getString(AppResources.StringRes.comment_dlg_op_cppy)
            }), new CopyDialogClickListener(this, text));
            builder.setCancelable(true);
            builder.show();
            // Returning true consumes the long press once the dialog was shown;
            // false is returned only when there is no item.
            flag = true;
        }
        return flag;
    }
}
