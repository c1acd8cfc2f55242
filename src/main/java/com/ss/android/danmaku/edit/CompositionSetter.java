/*
 * Stores each composition Lottie delivers into owner.host.composition, so the
 * CompositionLoadTask's host keeps the latest one, each callback overwriting the previous.
 */
package com.ss.android.danmaku.edit;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;

class CompositionSetter implements OnCompositionLoadedListener {
    final CompositionLoadTask owner;

    CompositionSetter(CompositionLoadTask task) {
        owner = task;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        owner.host.composition = composition;
    }
}
