/*
 * Opens a single-choice dialog for the auto-play-next mode on every switch change, whatever the
 * new state is, and hands the chosen option to AutoPlayNextOptionListener.
 */
package com.ss.android.article.base.feature.developer;

import android.content.Context;
import android.widget.CompoundButton;

import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;

class AutoPlayNextDialogListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    AutoPlayNextDialogListener(DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        AdDialog.AlertDialogBuilder alertDialogBuilder = DialogFactory.createBuilder((Context) fragment.activity);
        // 0: off, 1: feed phase one, 2: feed phase two
        int selectIdx = fragment.appSettings.isAutoPlayNextEnabled()
                ? (fragment.appSettings.isAutoPlayNextPhaseTwo() ? 2 : 1) : 0;
        // The preselected option comes from two AppData flags: enabled plus phase two gives 2,
        // enabled alone gives 1, and disabled gives 0, matching the order of the three options.
        alertDialogBuilder.setTitle("自动播放下一个").setSingleChoiceItems(new String[]{
                "关闭", "Feed一期", "Feed二期"}, selectIdx, new AutoPlayNextOptionListener(this));
        alertDialogBuilder.show();
    }

}
