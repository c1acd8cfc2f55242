/*
 * Stands in for Lottie 2.x (com.airbnb.lottie), which is not served in a version that works with
 * support library 28 here: the listener LottieComposition.Factory calls with a loaded composition.
 */
package com.airbnb.lottie;

/**
 * Receives the composition a factory call loaded, or null when it could not be loaded.
 */
public interface OnCompositionLoadedListener {
    void onCompositionLoaded(LottieComposition composition);
}
