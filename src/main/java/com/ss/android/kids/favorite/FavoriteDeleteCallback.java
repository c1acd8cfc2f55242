/*
 * Done callback given to a favorite save; when the save finishes, it starts trimming the oldest
 * favorites.
 */
package com.ss.android.kids.favorite;

import android.content.Context;

import com.alvabex.storage.database.DbManager;

final class FavoriteDeleteCallback implements DbManager.DoneCallback {

    final Context context;

    FavoriteDeleteCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onDone() {
        FavoriteManager.trimOldest(context);
    }
}
