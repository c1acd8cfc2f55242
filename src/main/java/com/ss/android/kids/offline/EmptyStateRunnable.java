/*
 * Posted by the adapter after each refresh to switch its animation fallback back on when the
 * queued task later runs.
 */
package com.ss.android.kids.offline;

class EmptyStateRunnable implements Runnable {

    final OfflineVideoAdapter adapter;

    EmptyStateRunnable(OfflineVideoAdapter videoAdapter) {
        adapter = videoAdapter;
    }

    @Override
    public void run() {
        adapter.setAnimateFallback(true);
    }
}
