package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.AppResources;

import java.util.LinkedList;

/**
 * Inflates a few comment rows on the background inflater before the list needs them;
 * MessageCommentAdapter takes them with obtainCachedView and inflates itself when none is ready.
 */
class MessageViewPreloader implements AsyncLayoutInflater.OnInflateCompleteListener {
    private final LinkedList<View> cachedViews = new LinkedList<>();
    private final AsyncLayoutInflater inflater;

    MessageViewPreloader(Context context) {
        inflater = new AsyncLayoutInflater(context);
    }

    /**
     * Queues count rows for inflation.
     */
    void preload(int count) {
        for (int i = 0; i < count; i++) {
            inflater.inflate(AppResources.LayoutRes.view_message_comment_item, null, this);
        }
    }

    @Override
    public void onInflateComplete(View view, int resid, ViewGroup parent) {
        // Runs on the inflater thread; a failed inflate gives null.
        if (view != null) {
            synchronized (cachedViews) {
                cachedViews.add(view);
            }
        }
    }

    /**
     * A preloaded row, or null when none is ready.
     */
    View obtainCachedView() {
        synchronized (cachedViews) {
            return cachedViews.isEmpty() ? null : cachedViews.removeFirst();
        }
    }

    /**
     * Drops pending requests and the rows not taken yet.
     */
    void release() {
        inflater.cancel();
        synchronized (cachedViews) {
            cachedViews.clear();
        }
    }
}
