/*
 * Receives a loaded Lottie composition for the owning DanmakuToggleView, plays it on owner.DEBUG
 * and attaches a ColorAnimationEndListener that continues once playback ends. The red flag fixed
 * at construction chooses between material_red2 and material_blue2, both here and in that end
 * listener.
 */
package com.ss.android.danmaku.edit;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.danmaku.R;

class CompositionLoadListener implements OnCompositionLoadedListener {
    final DanmakuToggleView owner;
    final boolean red;

    CompositionLoadListener(DanmakuToggleView view, boolean onRed) {
        owner = view;
        red = onRed;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        if (owner.downRawX != 0) {
            try {
                // A failing setComposition is only reported through Logger.throwException; the end
                // listener is still added and playback still requested.
                owner.DEBUG.setComposition(composition);
            } catch (Exception e) {
                Logger.throwException(e);
            }
            owner.DEBUG.addAnimatorListener(new ColorAnimationEndListener(this));
            if (owner.DEBUG != null) {
                owner.DEBUG.playAnimation();
            }
            // The text is recoloured and onEditClick invoked only when keyboardListener is
            // visible, playerListener is true and pausedVideo is null or not running; otherwise
            // just the animation plays.
            if (UIUtils.isViewVisible(owner.keyboardListener) && owner.playerListener && (owner.pausedVideo == null || !owner.pausedVideo.isRunning())) {
                owner.keyboardListener.setTextColor(red ? owner.getResources().getColor(R.color.material_red2) : owner.getResources().getColor(R.color.material_blue2));
                owner.onEditClick();
            }
        }
    }
}
