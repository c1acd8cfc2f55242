/*
 * Lifecycle adapter that maps the host's resume to onPageHidden and its pause to checkAnnotation,
 * both protected hooks of KidPageContainerActivity.
 */
package com.ss.android.kids.page;

import com.ss.android.common.app.LifecycleCallback;

class PageCallbacks extends LifecycleCallback.Adapter {
    final KidPageContainerActivity activity;

    PageCallbacks(KidPageContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        activity.onPageHidden();
    }

    @Override
    public void onPause() {
        activity.checkAnnotation();
    }

}
