/*
 * Handles a tap on the overlay's cancel control. If the related-video cover carries a live
 * auto-play item, its listener gets a dismissal with cancelled set to true, and a cancel event
 * tagged with the video id is reported. The cover is hidden and the finish-info offset reset
 * either way.
 */
package com.ss.android.article.base.feature.video;

import android.support.v4.view.ViewCompat;
import android.util.Pair;
import android.view.View;

import com.bytedance.common.utility.UIUtils;

class CancelClickListener implements View.OnClickListener {

    final MediaViewLayout layout;

    CancelClickListener(MediaViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        Pair<AutoPlayCoordinator.AutoPlayItem, AutoPlayCoordinator.AutoPlayViewListener> pair = AutoPlayCoordinator.getItemFromView(layout.views.videoCoverRelatedLayout);
        if (pair != null) {
            pair.second.onItemDismiss(v, pair.first, true);
            AutoPlayCoordinator.reportAutoPlayEvent(pair.first, "cancel_" + layout.getVideoId());
        }
        UIUtils.setViewVisibility(layout.views.videoCoverRelatedLayout, View.GONE); // 隐藏
        ViewCompat.setTranslationY(layout.views.finishInfoSrLayout, 0); // 恢复位移
    }
}
