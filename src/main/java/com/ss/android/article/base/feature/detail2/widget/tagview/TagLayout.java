package com.ss.android.article.base.feature.detail2.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of tag views (hashtags), each optionally clickable with a listener.
 */
public class TagLayout extends FlowLayout {

    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Appends a tag view; a null view is ignored. When clickable, clicks go to the listener;
     * otherwise the tag only shows.
     */
    public void addTag(View tagView, View.OnClickListener listener, boolean clickable) {
        if (tagView == null) {
            return;
        }
        tagView.setOnClickListener(clickable ? listener : null);
        tagView.setClickable(clickable);
        addView(tagView);
    }
}
