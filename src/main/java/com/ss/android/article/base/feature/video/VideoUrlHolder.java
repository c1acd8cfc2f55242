package com.ss.android.article.base.feature.video;

/**
 * Carries a fetched play info from a PreloadTask to its handler.
 */
public class VideoUrlHolder {

    public PlayerConfig config;
}
