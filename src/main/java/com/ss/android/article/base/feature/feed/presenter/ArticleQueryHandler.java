package com.ss.android.article.base.feature.feed.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The main-thread handler an ArticleQueryTask reports to: message 10012 means the network fetch
 * starts, 10 a successful answer and 11 a failed one; each carries the ArticleQueryObj. The
 * listener is held weakly, so a closed list does not stay alive for a late answer; without a
 * listener the answers are dropped.
 */
public class ArticleQueryHandler extends Handler {

    private final WeakReference<ArticleQueryListener> listenerRef;

    public ArticleQueryHandler(ArticleQueryListener listener) {
        super(Looper.getMainLooper());
        this.listenerRef = listener != null ? new WeakReference<>(listener) : null;
    }

    @Override
    public void handleMessage(Message msg) {
        ArticleQueryListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener == null || !(msg.obj instanceof ArticleQueryObj)) {
            return;
        }
        ArticleQueryObj queryObj = (ArticleQueryObj) msg.obj;
        switch (msg.what) {
            case 10012:
                listener.onQueryStart(queryObj);
                break;
            case 10:
                listener.onArticleListReceived(true, queryObj);
                break;
            case 11:
                listener.onArticleListReceived(false, queryObj);
                break;
            default:
                break;
        }
    }
}
