/*
 * Delayed path of FavoriteLoadCallback: delivers the saved list to the activity with the
 * callback's time cursor.
 */
package com.ss.android.kids.favorite;

import java.util.List;

class LoadResultRunnable implements Runnable{

    final FavoriteLoadCallback owner;
    final List list;

    LoadResultRunnable(FavoriteLoadCallback owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        owner.activity.onFavoritesLoaded(owner.time, list);
    }
}
