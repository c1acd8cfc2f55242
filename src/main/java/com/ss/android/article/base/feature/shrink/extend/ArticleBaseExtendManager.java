package com.ss.android.article.base.feature.shrink.extend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of launch extensions: an extension may take over the splash and name the screen to
 * open instead of the main one. The splash asks prepare() once, then getLaunchIntent().
 */
public class ArticleBaseExtendManager {

    /** A launch extension. */
    public interface Extension {
        void init(Context context);

        /** True if this extension wants to handle the launch from the splash. */
        boolean prepare(Activity splash);

        Intent getLaunchIntent(Activity splash);
    }

    private static ArticleBaseExtendManager sInstance;

    private final List<Extension> extensions = new ArrayList<Extension>();
    private Context context;
    private Extension active;

    public static synchronized ArticleBaseExtendManager getInstance() {
        if (sInstance == null) {
            sInstance = new ArticleBaseExtendManager();
        }
        return sInstance;
    }

    public synchronized void register(Extension extension) {
        extensions.add(extension);
        if (context != null) {
            extension.init(context);
        }
    }

    public synchronized void init(Context context) {
        this.context = context;
        for (Extension extension : extensions) {
            extension.init(context);
        }
    }

    public synchronized boolean prepare(Activity splash) {
        active = null;
        for (Extension extension : extensions) {
            if (extension.prepare(splash)) {
                active = extension;
                return true;
            }
        }
        return false;
    }

    public synchronized Intent getLaunchIntent(Activity splash) {
        return active != null ? active.getLaunchIntent(splash) : null;
    }
}
