package com.ss.android.article.base.feature.feedlist;

import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.image.loader.LoadImagePolicy;

import java.util.List;

/**
 * A presenter of the feed list that handles some kinds of cells: it supplies their item adapters
 * and follows the list's lifecycle, visibility and messages.
 */
public interface IFeedPresenter {

    void bind(AdapterParams params, RecyclerView recyclerView);

    /** The item adapters of the cells this presenter draws. */
    List<BaseFeedAdapter> getSubPresenters();

    /** Returns true when the message was for this presenter. */
    boolean handleMessage(Message msg);

    void findPendingItem();

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void releaseVisibleViews(boolean detachedFromRecyclerView);

    void setVisible(boolean visible);

    void setImagePolicy(LoadImagePolicy policy);

    void onVisibilityChanged(boolean visible, boolean isScrolling);

    void onCacheChanged(boolean clearCache);

    void setHeaderClickListener(View.OnClickListener listener);

    void onViewRecycled(RecyclerView.ViewHolder holder);
}
