/*
 * Factory handed out by DanmakuConfig.createProvider; it reports FeedbackChecker as its type and
 * returns a new DanmakuConfig on every get call.
 */
package com.ss.android.article.base.feature.developer;

import com.bytedance.app.module.spi.Provider;
import com.ss.android.feedback.api.FeedbackChecker;

final class DanmakuConfigProvider implements Provider {

    @Override
    public Class<FeedbackChecker> getType() {
        return FeedbackChecker.class;
    }

    @Override
    public Object get(final Object... parameters) {
        return createInstance(parameters);
    }

    /**
     * Any parameters passed in are ignored.
     */
    public FeedbackChecker createInstance(final Object... parameters) {
        return new DanmakuConfig();
    }
}
