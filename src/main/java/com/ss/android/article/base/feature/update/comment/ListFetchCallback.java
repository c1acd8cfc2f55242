/*
 * Fetches several update items in one request for the manager's list loader. The id string goes to
 * fetchItemsByIds in the background, and the parsed list goes to cacheFetchedItems on completion.
 * The List<Long> argument is never read.
 */
package com.ss.android.article.base.feature.update.comment;

import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.common.task.TaskExecutor;

import java.util.List;

class ListFetchCallback implements TaskExecutor.TaskCallback<String, List<Long>, Void, Void, List<UpdateItem>> {
    final UpdateItemMgr owner;

    ListFetchCallback(UpdateItemMgr owner) {
        this.owner = owner;
    }

    @Override
    public List<UpdateItem> doInBackground(String ids, List<Long> list, Void reused) {
        return owner.fetchItemsByIds(ids);
    }

    @Override
    public void onPostExecute(String ids, List<Long> list, Void reused,
            Void reused2, List<UpdateItem> result) {
        owner.cacheFetchedItems(result);
    }

}
