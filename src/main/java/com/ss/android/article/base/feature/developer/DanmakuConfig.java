/*
 * Supplies a feedback checker whose isEnabled is always true outside developer mode. In developer
 * mode it follows the "danmaku_screen_limit_enabled" setting, which defaults to true.
 */
package com.ss.android.article.base.feature.developer;

import com.bytedance.app.module.spi.LazyProvider;
import com.bytedance.app.module.spi.Provider;
import com.ss.android.common.util.ActivityUtils2;
import com.ss.android.common.util.AppSettings;
import com.ss.android.feedback.api.FeedbackChecker;

public class DanmakuConfig implements FeedbackChecker {
    /**
     * Wraps a DanmakuConfigProvider in a LazyProvider typed for FeedbackChecker.
     */
    public static Provider<FeedbackChecker> createProvider() {
        return new LazyProvider<>(new DanmakuConfigProvider());
    }

    @Override
    public boolean isEnabled() {
        if (ActivityUtils2.isDeveloperMode()) {
            return AppSettings.getInstance().getBoolean("danmaku_screen_limit_enabled", true);
        }
        return true;
    }
}
