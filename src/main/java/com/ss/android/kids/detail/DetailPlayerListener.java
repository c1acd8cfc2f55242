/*
 * Passes player events back to the panel. When a video finishes, the next item plays, taken from
 * the cached items or the network articles according to fromCachedList. Touch events start or
 * cancel the auto-hide tracker, and hasNextVideo lets the player know whether a next item exists.
 */
package com.ss.android.kids.detail;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.VideoController;
import com.ss.android.article.base.offlinecache.OfflineVideo;

class DetailPlayerListener implements VideoController.FullscreenHandler {

    final DetailPanel owner;

    DetailPlayerListener(DetailPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayComplete() {
        playNext();
    }

    @Override
    public boolean hasNextVideo() {
        // A next item exists only when an adapter is set and the selected item is not the last one
        // in it.
        return owner.adapter != null && owner.adapter.isSelectedNotLast();
    }

    @Override
    public void onTouchChanged(boolean touching) {
        if (owner.tracker != null) {
            // While the user is touching, auto-hide is cancelled; when the touch ends, it is
            // scheduled again.
            if (touching) {
                owner.tracker.cancelAutoHide();
            } else {
                owner.tracker.scheduleAutoHide();
            }
        }
    }

    @Override
    public void playNext() {
        if (owner.fromCachedList) {
            OfflineVideo related = owner.adapter.getNextCacheItem();
            // When there is no next item, nothing happens and playback stays stopped on the
            // finished video.
            if (related != null) {
                owner.playCachedRelated(related);
            }
        } else {
            Article related = owner.adapter.getNextArticle();
            if (related != null) {
                owner.playRelated(related);
            }
        }
    }
}
