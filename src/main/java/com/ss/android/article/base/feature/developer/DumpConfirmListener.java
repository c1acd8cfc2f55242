/*
 * Handles the memory leak dialog's dump button by asking for storage permission through
 * DeveloperFragment, using the activity of the fragment that opened the dialog.
 */
package com.ss.android.article.base.feature.developer;

import android.content.DialogInterface;

class DumpConfirmListener implements DialogInterface.OnClickListener {
    final MemoryLeakClickListener parent;

    DumpConfirmListener(MemoryLeakClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeveloperFragment.requestStoragePermission(parent.fragment.activity);
    }
}
