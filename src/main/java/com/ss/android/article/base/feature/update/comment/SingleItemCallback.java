/*
 * Loads one update item by id for the single loader that submitItemTask feeds. The background step
 * drops non-positive ids and any result without a fetch time. As a result, updateItem receives
 * either a fresh item or null.
 */
package com.ss.android.article.base.feature.update.comment;

import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.common.task.TaskExecutor;

class SingleItemCallback implements TaskExecutor.TaskCallback<Long, Integer, Void, Void, UpdateItem> {
    final UpdateItemMgr owner;

    SingleItemCallback(UpdateItemMgr owner) {
        this.owner = owner;
    }

    @Override
    public UpdateItem doInBackground(Long id, Integer source, Void reused) {
        if (id == null || id <= 0) {
            return null;
        }
        UpdateItem item = owner.fetchItemFromNet(id, null, source);
        // fetchItemFromNet stamps fetchTime only when the response had a non-empty data object, so
        // zero means nothing usable came back.
        if (item == null || item.fetchTime <= 0) {
            return null;
        }
        return item;
    }

    @Override
    public void onPostExecute(Long id, Integer source, Void reused,
            Void reused2, UpdateItem result) {
        // A null id becomes 0, which updateItem ignores.
        owner.updateItem(id != null ? id : 0L, result);
    }
}
