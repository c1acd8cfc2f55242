package com.ss.android.danmaku.edit;

import com.airbnb.lottie.LottieComposition;

/**
 * Preloads the toggle's press animation from its asset; CompositionSetter stores the loaded
 * composition on the host, so a later press can play it without waiting.
 */
class CompositionLoadTask implements Runnable {
    final DanmakuToggleView host;
    private final String assetName;

    CompositionLoadTask(DanmakuToggleView host, String assetName) {
        this.host = host;
        this.assetName = assetName;
    }

    @Override
    public void run() {
        if (host.composition == null) {
            LottieComposition.Factory.fromAssetFileName(host.getContext(), assetName, new CompositionSetter(this));
        }
    }
}
