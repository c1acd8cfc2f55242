/*
 * Turns a click on any view inside a row into that row's adapter position. It climbs from the
 * clicked view up to the RecyclerView's direct child, then asks the adapter's listener to delete
 * that position.
 */
package com.ss.android.offline.offline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Delete button of an OfflineAdapter row: hands the row's position to the adapter's listener.
 */
class DeleteClickListener implements View.OnClickListener {
    final OfflineAdapter adapter;

    DeleteClickListener(OfflineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        View row = view;
        // The climb also stops at a parent that is not a ViewGroup, such as the view root, when
        // the view is not inside a list.
        while (row.getParent() instanceof ViewGroup && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof RecyclerView && adapter.listener != null) {
            int position = ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
            // NO_POSITION means the row is being removed or layout is pending, so the click is
            // ignored.
            if (position != RecyclerView.NO_POSITION) {
                adapter.listener.onDelete(position);
            }
        }
    }
}
