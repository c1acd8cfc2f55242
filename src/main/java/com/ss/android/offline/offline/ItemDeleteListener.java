package com.ss.android.offline.offline;

/**
 * Told that the row at a position asked to be deleted.
 */
public interface ItemDeleteListener {
    void onDelete(int position);
}
