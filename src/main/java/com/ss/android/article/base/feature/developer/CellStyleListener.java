/*
 * Opens a single-choice dialog of six video feed cell styles whenever the bound switch changes,
 * whether it was checked or unchecked. The pick is then handled by CellStyleClickListener.
 */
package com.ss.android.article.base.feature.developer;

import android.widget.CompoundButton;

import com.ss.android.article.base.feature.feed.videostyle.VideoFeedStyle;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;

class CellStyleListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperFragment fragment;

    CellStyleListener(final DeveloperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(fragment.activity);
        // The current style preselects its row, which only lines up when the stored style is a row
        // index from 0 to 5.
        int selected = VideoFeedStyle.getStyle();
        builder.setTitle("Cell样式优化").setSingleChoiceItems(new String[]{"新用户对照组", "新用户测试组", "老用户对照组", "老用户测试组16：8", "老用户测试组16：7", "详情页播放"},
                selected, new CellStyleClickListener(this));
        builder.show();
    }
}
