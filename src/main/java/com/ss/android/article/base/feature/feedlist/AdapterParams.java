/*
 * Bundles the context, callbacks, handler, feed settings and item list that a feed adapter hands
 * to each of its presenters in a single bind call.
 */
package com.ss.android.article.base.feature.feedlist;

import android.content.Context;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.action.ActionConfig;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.ui.DiggAnimationView;
import com.ss.android.common.util.FeedTimer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdapterParams {
    public Context context;
    public FeedAdapterCallback callback;
    public WeakHandler dataPool;
    public int feedType;
    public String channel;
    public FeedTimer timer;
    public DiggAnimationView dialogHelper;
    public ActionConfig actionListener;
    /**
     * Shared by reference: FeedAdapter passes its own focus flag here, so presenters see later
     * focus changes.
     */
    public AtomicBoolean isRunning;
    public List<CellRef> items;
}
