/*
 * Forwards orientation changes to the fragment. Only when updateOrientation reports a change does
 * it store the listener's current orientation as the primary tab index and ask the fragment to
 * apply it.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;

import com.ss.android.article.base.feature.app.orientation.OrientationListener;

class FeedOrientationListener extends OrientationListener {

    final ArticleRecentFragment activity;

    FeedOrientationListener(ArticleRecentFragment activity, Context context, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (updateOrientation(orientation)) {
            activity.primaryTabIndex = getOrientation();
            activity.updatePrimaryTabIndex();
        }
    }

}
