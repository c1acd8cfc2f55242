/*
 * Receives auto-play events from the coordinator and passes the target, together with the
 * presenter's video controller, list view, coordinator and items, to
 * AutoPlayCoordinator.autoScrollToNext once the host allows playback.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.base.feature.main.MainTabsHost;
import com.ss.android.article.base.feature.video.AutoPlayCoordinator;
import com.ss.android.common.app.ActiveStateProvider;
import com.ss.android.common.ui.view.recyclerview.ExtendRecyclerView;

class VideoPlayListener implements AutoPlayCoordinator.AutoPlayCallback {
    final FeedTemplatePresenter presenter;

    VideoPlayListener(FeedTemplatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAutoPlay(AutoPlayCoordinator.AutoPlayItem target) {
        // The cast below needs an ExtendRecyclerView, and the controller can only come from
        // videoPresenter.
        if (!(presenter.recyclerView instanceof ExtendRecyclerView) || presenter.videoPresenter == null) {
            return;
        }
        // No auto-play while the main tabs are visible, or while a host that reports its active
        // state is inactive; hosts without ActiveStateProvider are not checked.
        if (presenter.context instanceof MainTabsHost
                && ((MainTabsHost) presenter.context).isTabsVisible()) {
            return;
        }
        if (presenter.context instanceof ActiveStateProvider) {
            ActiveStateProvider activity = (ActiveStateProvider) presenter.context;
            if (!activity.isActive()) {
                return;
            }
        }
        AutoPlayCoordinator.autoScrollToNext(presenter.videoPresenter.getVideoController(),
                (ExtendRecyclerView) presenter.recyclerView, target, presenter.getVideoPlayer(), presenter.items);
    }
}
