package com.ss.android.common.ui.view.recyclerview;

/**
 * Told by an ExtendRecyclerView about scroll state changes and vertical scroll steps.
 */
public interface ScrollStateListener {
    void onScrollStateChanged(int newState);

    void onScrolled(int delta);
}
