package com.ss.android.article.base.feature.feed.ab.refresh;

/**
 * Timings of the refresh guides, parsed with Gson from video_feed_float_refresh_time_params.
 * Times are in seconds; 0 means "use the default".
 */
class FeedRefreshShowTimeParms {
    int tab_guide_disappear;
    int tab_show_new;
    int tab_show_period;
    int float_guide_disappear;
    int float_show_new;
    int float_show_period;
    int float_refresh_num;
}
