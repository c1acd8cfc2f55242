/*
 * Gives the Singleton base its creation step, calling the package-private TwoFeedABTest
 * constructor.
 */
package com.ss.android.article.base.feature.feed.ab.twofeed;

import com.bytedance.article.depend.util.Singleton;

final class TwoFeedABTestFactory extends Singleton<TwoFeedABTest> {
    @Override
    protected TwoFeedABTest create(Object... params) {
        return new TwoFeedABTest();
    }

}
