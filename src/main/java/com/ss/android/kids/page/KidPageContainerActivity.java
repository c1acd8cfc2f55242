/*
 * Hosts one video detail page layered over the fullscreen activity content. onCreate builds the
 * page once, appends its view to the content frame, connects a VideoController to its holder and
 * prepares DetailCallbacks. showVideoDetail then opens the page, but only for intents aimed at
 * VideoDetailPage. PageCallbacks calls onPageHidden on resume and checkAnnotation on pause, both
 * empty here for subclasses to fill in.
 */
package com.ss.android.kids.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.app.presenter.ArticleClickListener;
import com.ss.android.article.base.app.detail.DetailEvents;
import com.ss.android.article.base.app.detail.DetailPresenterImpl;
import com.ss.android.article.base.feature.detail2.VideoDetailPage;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.common.app.LifecycleCallback;
import com.ss.android.common.app.PageSource;
import com.ss.android.kids.ui.anim.AnimHelper;

public abstract class KidPageContainerActivity extends BaseFullscreenActivity implements ArticleClickListener {
    protected LifecycleCallback pageHost;
    protected VideoDetailPage detailView;
    protected VideoController videoController;
    protected DetailEvents.Listener detailListener;

    /**
     * The page source is a DetailPresenterImpl by default, which DetailCallbacks needs in order to
     * forward open and close events.
     */
    @Override
    protected PageSource createPageSource() {
        return createDetailConfig();
    }

    protected void checkAnnotation() {}

    protected void onPageHidden() {}

    protected DetailPresenterImpl createDetailConfig() {
        return new DetailPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, so the fullscreen flags, subclass layout and initViews are in
        // place before the detail page view is added on top of the content.
        pageHost = new PageCallbacks(this);
        addLifecycleListener(pageHost);
        initDetailView();
        AnimHelper.enableScaling();
    }

    private void initDetailView() {
        // The null check keeps a repeated call from adding a second page view.
        if (detailView == null) {
            detailView = new VideoDetailPage(this);
            View view = detailView.createView();
            ((FrameLayout) (getWindow().getDecorView().findViewById(android.R.id.content))).addView(view);
            videoController = new VideoController(this, detailView.getVideoHolder(), true, null);
            detailView.setVideoController(videoController);
            detailListener = new DetailCallbacks(this);
        }
    }

    @Override
    public void showVideoDetail(Pair<Intent, ?> pair) {
        // Requires both parts of the pair to be non-null and the intent's component to name
        // VideoDetailPage; anything else is only logged in debug builds. The intent must carry an
        // explicit component, or getComponent() returns null.
        if (detailView != null && pair != null && (pair.first != null)
                && (pair.second != null)
                && TextUtils.equals(VideoDetailPage.class.getName(),
                pair.first.getComponent().getClassName())) {
            // The listener is set again on each show, just before the page opens.
            detailView.setDetailListener(detailListener);
            detailView.showDetail(pair);
        } else if (Logger.debug()) {
            Logger.d("KidPageContainerActivity", "KidPageContainerActivity.showVideoDetail:params is invalid.");
        }
    }

    /**
     * Back first takes the open detail's player out of fullscreen, then closes the detail page
     * (VideoDetailPage.onBackPressed); with no page open, the activity handles it. While the page
     * slides in (not yet active), the fullscreen flag is its attach's, so Back closes the page.
     */
    @Override
    public void onBackPressed() {
        VideoController player = detailView != null ? detailView.getVideoController() : null;
        if (detailView != null && detailView.isShowing()) {
            if (player != null && player.isFullScreen() && detailView.isActive()) {
                player.exitFullScreen(true);
            } else {
                detailView.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Within this class, scaling is re-enabled only in onCreate, and fading is never
        // re-enabled.
        AnimHelper.disableScaling();
        AnimHelper.disableFading();
        super.onPause();
    }

}
