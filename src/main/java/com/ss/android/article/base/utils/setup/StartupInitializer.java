package com.ss.android.article.base.utils.setup;

import android.content.Context;

import com.ss.android.article.base.feature.command.ArticleCommandHandler;
import com.ss.android.article.base.feature.settings.AppSettingsLoader;
import com.ss.android.article.base.utils.skin.SessionManager;
import com.ss.android.command.CommandManager;
import com.ss.android.common.app.BaseApplication;

/**
 * Main-process start-up work of the article app that needs the application: creates the command
 * handler that applies server commands to stored articles (registered with CommandManager, which
 * hands it the commands), loads the app skin, and loads the app settings from the server.
 */
public class StartupInitializer {

    private static boolean done;

    public static synchronized void init() {
        if (done) {
            return;
        }
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        done = true;
        CommandManager.register(ArticleCommandHandler.getInstance(context));
        SessionManager.getInstance().load();
        new AppSettingsLoader().start();
    }
}
