/*
 * setItems posts this after a full replace, and it turns the adapter's animate-fallback flag back
 * on.
 */
package com.ss.android.kids.favorite;

class EmptyStateRunnable implements Runnable{

    final FavoriteAdapter adapter;

    EmptyStateRunnable(FavoriteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.setAnimateFallback(true);
    }
}
