/*
 * Animation callback that swaps the capture fragment's control button background to the themed
 * pause drawable when the animation ends; start and repeat events do nothing.
 */
package com.ss.android.mediamaker.video;

import android.view.animation.Animation;

import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.resources.R;
import com.ss.android.ripple.compat.ThemeUtils;

/**
 * 暂停按钮样式切换监听
 */
class PauseAnimationListener implements Animation.AnimationListener {

    final VideoCaptureFragment captureFragment;

    PauseAnimationListener(VideoCaptureFragment captureFragment) {
        this.captureFragment = captureFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Setting the background only at the end keeps the button's current look while the
        // animation plays.
        captureFragment.controlButton.setBackgroundDrawable(
                DrawableUtils.getDrawable(captureFragment.getActivity(),
                        ThemeUtils.getResId(R.drawable.material_upload_video_pause)));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
