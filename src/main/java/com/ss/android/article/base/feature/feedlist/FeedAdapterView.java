/*
 * Declares what a feed list adapter offers its host on top of lifecycle callbacks: item lookup,
 * item replacement, scroll, pause, focus and visibility signals, and registration of per-view
 * animators for later cancellation.
 */
package com.ss.android.article.base.feature.feedlist;

import android.animation.Animator;
import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.app.LifecycleCallback;

import java.util.List;

public interface FeedAdapterView extends LifecycleCallback {
    Object getItem(int i);

    int indexOfItem(CellRef cellRef);

    void setCategory(String category);

    void setItems(List<CellRef> items);

    void setScrolling(boolean isScrolling, boolean isFlinging);

    void setPaused(boolean isPaused);

    void setItemClickListener(View.OnClickListener listener);

    void notifyDataSetChanged();

    void putAnimation(View view, Animator animator);

    void removeAnimation(View view);

    void setFocused(boolean isFocused);

    boolean isItemLoading(int i);

    void setFeedVisible(boolean isVisible);
}
