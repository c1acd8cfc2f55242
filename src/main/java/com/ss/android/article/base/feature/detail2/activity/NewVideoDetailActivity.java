package com.ss.android.article.base.feature.detail2.activity;

/**
 * The detail screen for video items. It is the article detail screen, which shows a video item
 * in its embedded video detail page; being its own activity lets video details run in their own
 * task entry and theme.
 */
public class NewVideoDetailActivity extends NewDetailActivity {
}
