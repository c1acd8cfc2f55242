package com.ss.android.article.base.feature.main;

import com.ss.android.common.app.LifecycleCallback;

/**
 * Lifecycle work of the main screen: its app data is written out whenever it goes to the
 * background.
 */
class MainLifecycleCallback extends LifecycleCallback.Adapter {

    final ArticleMainActivity activity;

    MainLifecycleCallback(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStop() {
        if (activity.appManager != null) {
            activity.appManager.saveData();
        }
    }
}
