/*
 * Per-frame step of the collapse animation. As the animated value goes from 0 to 1, it moves the
 * player from full screen back to the boxed size and slides the side panels back, reading all
 * sizes from the VideoExpander.
 */
package com.ss.android.kids.detail;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.UIUtils;

class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final VideoExpander expander;

    CollapseUpdateListener(VideoExpander expander) {
        this.expander = expander;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();

        RelativeLayout.LayoutParams playLp = (RelativeLayout.LayoutParams) expander.videoLayout.mediaPlayContent.getLayoutParams();
        // The rule is also cleared on every frame, so centring cannot override the margins set
        // below.
        playLp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        // Height goes from screenShortSide at 0 to expandedHeight at 1; with 1080 and 594, a value
        // of 0.5 gives 1080 - (int)(486 * 0.5) = 837.
        playLp.height = expander.screenShortSide - (int) ((expander.screenShortSide - expander.expandedHeight) * value);
        playLp.width = expander.screenLongSide - (int) ((expander.screenLongSide - expander.expandedWidth) * value);
        playLp.topMargin = (int) (expander.titleMargin * value);
        playLp.leftMargin = (int) (expander.leftWidth * value);
        expander.videoLayout.mediaPlayContent.setLayoutParams(playLp);

        int padLeft = (int) (expander.cornerPadding * value);
        int padTop = (int) (expander.topPadding * value);
        UIUtils.updateLayoutMargin(expander.detailLayout.playerContainer, padLeft, padLeft, padLeft, padTop);
        expander.detailLayout.playerContainer.setCornerRadius(expander.cornerRadius * value);

        RelativeLayout.LayoutParams textureLp = (RelativeLayout.LayoutParams) expander.videoLayout.textureVideo.getLayoutParams();
        // The texture width follows the new height times the aspect ratio set on the expander.
        textureLp.width = (int) (playLp.height * expander.imageAspectRatio);
        expander.videoLayout.textureVideo.setLayoutParams(textureLp);

        // The loading animation scale goes from scaleFactor back to 1, the reverse of the expand.
        float scale = expander.scaleFactor + (1f - expander.scaleFactor) * value;
        UIUtils.updateLayout(expander.videoLayout.loadingAnimView,
                (int) (expander.collapsedWidth * scale), (int) (expander.collapsedHeight * scale));

        // The back button slides from -leftWidth to 0, while the tool panel and the list move from
        // their offsets to 0.
        expander.detailLayout.backButton.setTranslationX(expander.leftWidth * (value - 1f));
        expander.detailLayout.toolLayout.setTranslationX(expander.translateX * (1f - value));
        expander.detailLayout.recyclerView.setTranslationY(expander.translateY * (1f - value));
    }
}
