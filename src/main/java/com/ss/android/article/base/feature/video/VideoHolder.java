package com.ss.android.article.base.feature.video;

/**
 * The player slot of a feed card: the controller playing in it and a way to clear its state
 * when the card is bound to another item.
 */
public interface VideoHolder {

    IVideoController getController();

    void resetState();
}
