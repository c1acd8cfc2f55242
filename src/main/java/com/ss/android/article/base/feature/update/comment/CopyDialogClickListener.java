/*
 * Copies the captured comment text to the clipboard when the copy entry of the long-press dialog
 * is chosen. The which index is not checked, because the dialog offers a single entry.
 */
package com.ss.android.article.base.feature.update.comment;

import android.content.DialogInterface;

import com.bytedance.common.utility.clipboard.ClipboardCompat;

class CopyDialogClickListener implements DialogInterface.OnClickListener {
    final CopyLongClickListener owner;
    final CharSequence text;

    CopyDialogClickListener(CopyLongClickListener owner, CharSequence text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardCompat.setText(owner.host.activity, "", text);
    }
}
