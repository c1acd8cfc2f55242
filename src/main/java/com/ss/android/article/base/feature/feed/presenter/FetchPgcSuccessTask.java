package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.base.app.AppGlobals;
import com.ss.android.article.base.feature.model.PgcUser;

import java.util.List;

/**
 * Applies the fetched followed users on the UI thread: they replace the list, and the manager
 * is ready and no longer loading.
 */
class FetchPgcSuccessTask implements Runnable {

    final SubscribedVideoPgcManager.FetchPgcTask task;
    private final List<PgcUser> users;

    FetchPgcSuccessTask(SubscribedVideoPgcManager.FetchPgcTask task, List<PgcUser> users) {
        this.task = task;
        this.users = users;
    }

    @Override
    public void run() {
        SubscribedVideoPgcManager manager = SubscribedVideoPgcManager.getInstance(AppGlobals.getContext());
        manager.isLoading = false;
        manager.dataReady = true;
        if (users.isEmpty()) {
            manager.clearUsers();
        } else {
            manager.setUsers(users);
        }
    }
}
