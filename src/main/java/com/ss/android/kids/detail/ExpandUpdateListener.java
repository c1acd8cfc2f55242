/*
 * Per-frame step of the expand animation and the mirror of CollapseUpdateListener. As the value
 * goes from 0 to 1, the player grows from the boxed size to the full screen, its margins, padding
 * and corner radius shrink to 0, and the side panels move away by their offsets.
 */
package com.ss.android.kids.detail;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoExpander expander;

    ExpandUpdateListener(VideoExpander expander) {
        this.expander = expander;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();

        RelativeLayout.LayoutParams playLp = (RelativeLayout.LayoutParams) expander.videoLayout.mediaPlayContent.getLayoutParams();
        // Height goes from expandedHeight at 0 to screenShortSide at 1; with 594 and 1080, a value
        // of 0.5 gives 594 + (int)(486 * 0.5) = 837, the same as the collapse frame at 0.5.
        playLp.height = expander.expandedHeight + (int) ((expander.screenShortSide - expander.expandedHeight) * value);
        playLp.width = expander.expandedWidth + (int) ((expander.screenLongSide - expander.expandedWidth) * value);
        playLp.topMargin = (int) (expander.titleMargin * (1f - value));
        playLp.leftMargin = (int) (expander.leftWidth * (1f - value));
        expander.videoLayout.mediaPlayContent.setLayoutParams(playLp);

        int padLeft = (int) (expander.cornerPadding * (1f - value));
        int padTop = (int) (expander.topPadding * (1f - value));
        UIUtils.updateLayoutMargin(expander.detailLayout.playerContainer, padLeft, padLeft, padLeft, padTop);
        expander.detailLayout.playerContainer.setCornerRadius(expander.cornerRadius * (1f - value));

        RelativeLayout.LayoutParams textureLp = (RelativeLayout.LayoutParams) expander.videoLayout.textureVideo.getLayoutParams();
        // Keeps the video texture at the image aspect ratio for the current height.
        textureLp.width = (int) (playLp.height * expander.imageAspectRatio);
        expander.videoLayout.textureVideo.setLayoutParams(textureLp);

        // The loading animation scale grows from 1 to scaleFactor, which matches what
        // applyCurrentLayout sets.
        float scale = 1f + (expander.scaleFactor - 1f) * value;
        UIUtils.updateLayout(expander.videoLayout.loadingAnimView,
                (int) (expander.collapsedWidth * scale), (int) (expander.collapsedHeight * scale));

        // The back button moves left by leftWidth, the tool panel right by translateX and the list
        // down by translateY.
        expander.detailLayout.backButton.setTranslationX(-expander.leftWidth * value);
        expander.detailLayout.toolLayout.setTranslationX(expander.translateX * value);
        expander.detailLayout.recyclerView.setTranslationY(expander.translateY * value);
    }
}
