package com.ss.android.article.base.feature.feed.ab.refresh;

import com.bytedance.article.depend.util.Singleton;

/**
 * Supplies the instance behind FeedRefreshConfig.getInstance(); params are ignored.
 */
final class FeedRefreshConfigFactory extends Singleton<FeedRefreshConfig> {
    @Override
    protected FeedRefreshConfig create(Object... params) {
        return new FeedRefreshConfig();
    }
}
