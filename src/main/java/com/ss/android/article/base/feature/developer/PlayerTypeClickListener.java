/*
 * Shows a list dialog of four player type choices for a settings row. The row holder is kept so
 * PlayerTypeDialogListener can rewrite that row's label after a pick.
 */
package com.ss.android.article.base.feature.developer;

import android.view.View;

import com.ss.android.common.dialog.AdDialog;

class PlayerTypeClickListener implements View.OnClickListener {
    final DeveloperFragment fragment;
    final DeveloperFragment.SettingItem holder;

    PlayerTypeClickListener(final DeveloperFragment fragment, final DeveloperFragment.SettingItem holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        AdDialog.AlertDialogBuilder builder = new AdDialog.AlertDialogBuilder(fragment.activity);
        // Item order matters: the dialog listener stores row 0 as server control (-1) and rows 1
        // to 3 as values 0 to 2.
        builder.setTitle("选择播放器类型").setItems(new String[]{"服务端控制", "IJK", "Android", "TT Player"},
                new PlayerTypeDialogListener(this)).show();
    }
}
