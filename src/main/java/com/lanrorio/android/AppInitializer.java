package com.lanrorio.android;

import com.ss.android.article.base.app.AppConfig;
import com.ss.android.article.base.feature.app.ArticleJsonCreator;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.newmedia.ConfirmWelcomeType;
import com.ss.android.newmedia.NewMediaApplication;

/**
 * The kids app's build configuration, applied from the Application constructor before anything
 * else runs: a normal (non-test) start with download prompts on, and the feature switches of
 * {@link AppConfig} for this app (full-screen welcome on first run, phone sign-in, no ads), and
 * the JSON creator that builds articles (which have no no-arg constructor) from feed JSON.
 */
final class AppInitializer {

    private static boolean sInitialized;

    private AppInitializer() {
    }

    static synchronized void initialize() {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        NewMediaApplication.setStartupFlags(false, false, true, false);
        new AppConfig(true, false, false, true, false, false, ConfirmWelcomeType.FULL_SCREEN_WELCOME,
                false, false, false, false, false, false, false, false, true, false, false, false,
                false, false, false, false, false);
        JsonUtils.registerCreator(ArticleJsonCreator.getInstance());
    }
}
