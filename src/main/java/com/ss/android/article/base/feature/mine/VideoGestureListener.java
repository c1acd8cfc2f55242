/*
 * Back-gesture hook for MineVideoActivity: it logs the exit with back_type gesture and returns
 * false.
 */
package com.ss.android.article.base.feature.mine;

import com.ss.android.common.app.GestureActivity;

class VideoGestureListener implements GestureActivity.OnGestureBackListener {
    final MineVideoActivity activity;

    VideoGestureListener(MineVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGestureBack() {
        activity.reportExit("gesture");//记录为手势关闭
        return false;
    }
}
