package com.ss.android.article.base.feature.app.constant;

import com.ss.android.config.NetConfig;

/**
 * Endpoints of the article/video API. Every URL is on the shared host (see
 * com.ss.android.config.NetConfig, which maps it to the configured server); the paths are
 * served by the replacement server.
 */
public final class ApiUrls {

    public static final String HOST = NetConfig.getApiHost();

    // feed lists
    public static final String FEED_LIST = url("/api/news/feed/v1/");
    public static final String FEED_LIST_HASHTAG = url("/api/news/feed/hashtag/v1/");
    public static final String BACKGROUND_FEED = url("/api/news/feed/background/v1/");
    public static final String TYPE5_FEED = url("/api/news/feed/type5/v1/");
    public static final String TYPE6_FEED = url("/api/news/feed/type6/v1/");
    public static final String TYPE7_FEED = url("/api/news/feed/type7/v1/");
    public static final String TYPE9_FEED = url("/api/news/feed/type9/v1/");
    public static final String USER_ARTICLE_LIST = url("/api/user/article_list/v1/");
    public static final String REPIN_LIST = url("/api/user/repin_list/v1/");
    public static final String SEARCH_LIST = url("/api/search/content/v1/");
    public static final String FETCH_BY_IDS_URL = url("/api/article/by_ids/v1/");
    /** The feed categories (channels) of the news tabs. */
    public static final String CATEGORY_LIST_URL = url("/api/news/category/v1/");
    public static final String CONCERN_TAB_URL = url("/concern/tab/v1/");
    public static final String SUBSCRIBED_PGC_LIST_URL = url("/pgc/subscribed_list/v1/");
    /** POST id, action=subscribe|unsubscribe. */
    public static final String SUBSCRIBE_URL = url("/pgc/subscribe/v1/");

    // article and video detail
    /** Followed by group id / item id / aggr type / and the query. */
    public static final String ITEM_DETAIL_LOCAL = url("/article/content/15/1/");
    public static final String ARTICLE_INFO = url("/article/info/v1/");
    public static final String KID_DETAIL_URL = url("/video_api/kid/detail/v1/");
    public static final String RELATED_VIDEO_URL = url("/video_api/related/v1/");
    public static final String VIDEO_PLAY_INFO = url("/video/play_info/v1/");
    public static final String ENTITY_LIKE_URL = url("/entity/like/v1/");
    public static final String PUSH_INTEREST_URL = url("/push/interest/v1/");
    /** The app settings the server configures (Mine tab event rows, media maker topics). */
    public static final String APP_SETTINGS_URL = url("/service/settings/v1/");

    // updates (dongtai) and comments
    public static final String DETAIL_URL = url("/dongtai/detail/v1/");
    public static final String UPDATE_COMMENT_LIST_URL = url("/dongtai/comment_list/v1/");
    public static final String DIGG_LIST_URL = url("/dongtai/digg_list/v1/");
    /** POST an action (digg, delete, report) on an update or its comment. */
    public static final String UPDATE_ACTION_URL = url("/dongtai/action/v1/");

    // search
    /** Search page; format arguments: source ("from"), URL-encoded keyword. */
    public static final String SEARCH_URL_FORMAT = url("/search/?from=%s&keyword=%s");
    public static final String searchUrl = SEARCH_URL_FORMAT;
    /** The hot words page the search screen shows before a search. */
    public static final String hotwordsUrl = url("/search/hotwords/v1/");
    /** GET: {message, data[{word}]}, the hot words the search bar offers (HotwordProvider). */
    public static final String HOTWORDS_LIST_URL = url("/search/hotwords/list/v1/");
    public static final String suggestUrl = url("/search/suggest/v1/");

    // text sizes by font-size setting 0..3, kept with the feed sizes
    public static final int[] TITLE_TEXT_SIZES = FeedFontSize.TITLE_SIZES;
    public static final int[] textSizes = FeedFontSize.COMMENT_SIZES;

    private ApiUrls() {
    }

    private static String url(String path) {
        return HOST + path;
    }
}
