/*
 * An ImageView that is its own click listener. Each tap flips the liked flag, shows the red or the
 * plain heart, shrinks the image to 70% and scales it back over 200 ms, then calls onLike or
 * onUnlike.
 */
package com.ss.android.article.base.ui.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.article.base.R;

/**
 * The heart button: a tap toggles the liked state, swaps the picture with a short pop and tells
 * the listener.
 */
public class LikeButton extends ImageView implements View.OnClickListener {

    private boolean liked;
    private LikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // Shows the plain heart, since liked starts false.
        updateImage();
    }

    public void setOnLikeListener(LikeListener listener) {
        this.likeListener = listener;
    }

    /**
     * Changes only the picture: it neither animates nor tells the listener, so binding from data
     * does not look like a tap.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
        updateImage();
    }

    private void updateImage() {
        setImageResource(liked ? R.drawable.all_redpraise : R.drawable.all_praise);
    }

    @Override
    public void onClick(View v) {
        setLiked(!liked);
        setScaleX(0.7f);
        setScaleY(0.7f);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        if (likeListener != null) {
            // liked already holds the new value here, so the listener hears the result of the tap.
            if (liked) {
                likeListener.onLike(this);
            } else {
                likeListener.onUnlike(this);
            }
        }
    }
}
