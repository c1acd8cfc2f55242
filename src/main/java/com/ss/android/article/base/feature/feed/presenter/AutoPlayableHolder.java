package com.ss.android.article.base.feature.feed.presenter;

import android.os.Bundle;

/**
 * A list holder that can start its video by itself, e.g. when the list auto plays the next item.
 */
public interface AutoPlayableHolder {

    /**
     * Starts playing with the given options ("auto_play_next", "auto_play_on_scroll", ...).
     *
     * @return whether playback was started
     */
    boolean autoPlay(Bundle options);
}
