/*
 * Shared hub for the hot comment cards in a feed. It holds the registered cards so they can be
 * paused or resumed together, an enabled flag that switches click, show and cell-show logging on
 * or off, and a record of cells already logged. Cards add themselves in bindComments and remove
 * themselves in release. The owner calls notifyStop and notifyResume to stop or restart every
 * card's ticker at once.
 */
package com.ss.android.article.base.feature.feed.hotcomment;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.AppLog;
import com.ss.android.model.ItemId;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.newmedia.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotCommentObservable {

    /**
     * Keys are the cell strings passed to logCellShow. A key maps to true once its event is sent,
     * so each cell logs at most once per observable.
     */
    private Map<String, Boolean> shownMap = new HashMap<String, Boolean>();

    private List<HotCommentObserver> observers = new ArrayList<HotCommentObserver>();

    public boolean enabled = true;

    public void addObserver(HotCommentObserver observer) {
        // The contains check keeps an observer from being added twice, so each notification
        // reaches it once.
        if (observers != null && !observers.contains(observer))
            observers.add(observer);
    }

    public void removeObserver(HotCommentObserver observer) {
        if (!CollectionUtils.isEmpty(observers))
            observers.remove(observer);
    }

    public void notifyStop() {
        if (!CollectionUtils.isEmpty(observers)) {
            for (HotCommentObserver observer : observers) {
                observer.onStop();
                if (Logger.debug()) {
                    Logger.d("hotcmtobservable", "stop");
                }
            }
        }
    }

    public void notifyResume() {
        if (!CollectionUtils.isEmpty(observers)) {
            for (HotCommentObserver observer : observers) {
                observer.onResume();
                if (Logger.debug()) {
                    Logger.d("hotcmtobservable", "resume");
                }
            }
        }
    }

    public void logCellShow(String cellKey, ItemId item, String categoryName) {
        // While disabled, nothing is logged and the key is not recorded, so the cell can still log
        // once logging is enabled again.
        if (!enabled)
            return;
        if (!MapUtil.containsKey(shownMap, cellKey) || !shownMap.get(cellKey)) {
            // The group id is sent as group_id and the item id as item_id. A null item sends 0 for
            // both.
            long itemId = item == null ? 0 : item.mGroupId;
            long aggrId = item == null ? 0 : item.mItemId;
            JSONObject params = new JSONObject();
            try {
                params.put("item_id", aggrId);
                params.put("position", "list");
                params.put("group_id", itemId);
                params.put("category_name", categoryName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEvent("hot_comment_cell_show", params);
            shownMap.put(cellKey, true);
        }
    }

    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }
}
