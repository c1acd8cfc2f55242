/*
 * Base list view holder that starts the inherited refresh view's refreshing animation on
 * construction when that view is a KidRefreshView.
 */
package com.ss.android.kids.ui;

import android.view.View;

import com.ss.android.kids.ui.anim.KidRefreshView;
import com.ss.android.newmedia.browser.LoadMoreViewHolder;

public abstract class KidViewHolder extends LoadMoreViewHolder {

    public KidViewHolder(View view) {
        super(view);

        if (refreshView instanceof KidRefreshView) {
            ((KidRefreshView) refreshView).startRefreshing();
        }
    }
}
