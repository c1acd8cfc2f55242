package com.ss.android.article.base.feature.feedlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.article.base.feature.action.dislike.ActionHelper;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.AutoPlayCoordinator;
import com.ss.android.article.base.feature.video.VideoController2;
import com.ss.android.article.base.feedlist.ArticleListListener;

import java.util.List;

public interface FeedAdapterCallback {
    /**
     * Playback settings passed with onItemBind. This constructor takes autoPlay as given and
     * leaves position at 0.
     */
    class PlayState {
        public PlayState(boolean autoPlay, boolean muted, VideoController2 videoController) {
            this.autoPlay = autoPlay;
            this.muted = muted;
            this.videoController = videoController;
        }

        /**
         * This constructor always turns autoPlay on and resumes from the given position.
         */
        public PlayState(long position, boolean muted, VideoController2 videoController) {
            this.autoPlay = true;
            this.position = position;
            this.muted = muted;
            this.videoController = videoController;
        }

        public boolean autoPlay;
        public boolean muted;
        public long position;
        public VideoController2 videoController;
        /** The tap was on the comment entry: open the detail at its comments. */
        public boolean viewComments;
        /** Open the comment editor on arrival. */
        public boolean showWriteDialog;
        /** The comment to show first, 0 for none. */
        public long commentId;
    }

    /**
     * A tap that opens a cell: whether to open at the comments, whether to open the comment
     * editor, and whether the list may auto-play.
     */
    class ClickParams extends PlayState {
        public ClickParams(boolean viewComments, boolean showWriteDialog, boolean autoPlay) {
            super(autoPlay, false, null);
            this.viewComments = viewComments;
            this.showWriteDialog = showWriteDialog;
        }
    }

    void onItemBind(int position, View view, PlayState state);

    void onItemClick(int position, View view);

    void onItemEvent(int eventType, View view, Object... params);

    void onItemAction(int actionType, View view, int position, ActionHelper.ActionCallback callback);

    ArticleListListener getImpressionHelper();

    AutoPlayCoordinator getAutoPlayCoordinator();

    void removeItem(CellRef cellRef);

    List<CellRef> getItems();

    void updateItem(int i, CellRef cellRef, boolean needRunAnim);

    RecyclerView getRecyclerView();

    boolean isFeedShown();

    void onLoadMore();

    boolean isItemVisible(int i, CellRef cellRef);

    String getChannel();

    /** A cell's data changed in place (counts, state); hosts that keep derived state update it. */
    default void onItemChanged(CellRef cellRef) {
    }

    /** A cell is about to start its video in the list; hosts stop other players first. */
    default void beforeVideoPlay() {
    }
}
