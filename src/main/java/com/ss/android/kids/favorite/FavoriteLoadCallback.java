/*
 * Receives a page of favorites and hands it to the activity, along with the fav_time cursor it was
 * requested with. It does this either directly or through a delayed LoadResultRunnable.
 */
package com.ss.android.kids.favorite;

import com.alvabex.storage.database.DbManager;
import com.ss.android.article.base.feature.model.Article;

import java.util.List;

class FavoriteLoadCallback implements DbManager.ListCallback<Article>{

    final KidFavoriteActivity activity;
    final long time;

    FavoriteLoadCallback(KidFavoriteActivity activity, long time) {
        this.activity = activity;
        this.time = time;
    }

    @Override
    public void onResult(List<Article> list) {
        //如果未加载，则直接提交显示，否则先延迟加载。
        if (activity.loaded) {
            activity.recyclerView.postDelayed(new LoadResultRunnable(this, list), 200);
        } else {
            activity.onFavoritesLoaded(time, list);
        }
        // The flag is set after either branch, so only the first result arrives without the 200 ms
        // delay.
        activity.loaded = true;
    }
}
