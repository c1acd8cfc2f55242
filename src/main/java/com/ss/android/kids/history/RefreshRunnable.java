/*
 * Turns the adapter's fallback animation back on once posted after a full list refresh.
 */
package com.ss.android.kids.history;

class RefreshRunnable implements Runnable {
    final HistoryAdapter adapter;

    RefreshRunnable(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.setAnimateFallback(true);
    }
}
