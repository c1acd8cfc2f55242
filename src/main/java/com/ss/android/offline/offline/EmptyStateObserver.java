/*
 * Keeps the host activity's edit button and the fragment's empty view in step with whether the
 * cache list has rows.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;

class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
    final CacheListFragment fragment;

    EmptyStateObserver(final CacheListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only onChanged is overridden, so range notifications such as notifyItemRemoved never reach
     * this code.
     */
    @Override
    public void onChanged() {
        if (fragment.getActivity() != null) {
            // With an empty list, the edit button is disabled and edit mode is reset; otherwise
            // the button is enabled and the current mode is kept.
            if (fragment.items.size() <= 0) {
                ((OffliningActivity) fragment.getActivity()).updateEditState(false, true);
                fragment.updateEmptyView();
            } else {
                ((OffliningActivity) fragment.getActivity()).updateEditState(true, false);
            }
        }
    }
}
