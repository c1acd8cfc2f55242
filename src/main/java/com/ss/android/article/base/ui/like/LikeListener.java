package com.ss.android.article.base.ui.like;

/**
 * Told when the user taps a LikeButton to like or to take the like back.
 */
public interface LikeListener {
    void onLike(LikeButton button);

    void onUnlike(LikeButton button);
}
