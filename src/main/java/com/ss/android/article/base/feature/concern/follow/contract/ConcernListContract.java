package com.ss.android.article.base.feature.concern.follow.contract;

import com.ss.android.article.base.feature.concern.data.ConcernListResponse;

/**
 * What FollowPresenter tells the follow-list screens.
 */
public interface ConcernListContract {

    /**
     * Implemented by the screens that show a follow list page by page.
     */
    interface ConcernListCallback {
        /** A page arrived (it may be empty). */
        void onConcernListLoaded(ConcernListResponse response);

        /** A page request is starting. */
        void onLoadStart();

        /** The page could not be loaded, or there is no network. */
        void onNetworkError();

        /** The list has no more pages. */
        void onNoMore();
    }
}
