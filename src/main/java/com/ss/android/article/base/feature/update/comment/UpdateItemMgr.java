/*
 * Keeps a cache of update items, refreshes it from the network through three TaskExecutor loaders,
 * and notifies listeners of refreshes, updates and deletions. Each loader's callback class does
 * its blocking fetch here and hands the result to updateItem, cacheFetchedItems or mergeItem.
 * These pass through syncItems, so one cached instance per key absorbs new data. Every change is
 * queued to the database helper with a handler message, which the main-thread handler turns into a
 * write for the current user id. Reply and comment deletes are confirmed, applied locally, and
 * sent as ActionTasks whose results return as handler messages.
 */
package com.ss.android.article.base.feature.update.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.common.utility.collection.LruCache;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.http.util.ParamBuilder;
import com.ss.android.account.AccountManager;
import com.ss.android.action.ActionManager;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.update.model.CommentInfo;
import com.ss.android.article.base.feature.update.model.DataList;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.common.task.TaskExecutor;
import com.ss.android.model.ItemAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateItemMgr implements WeakHandler.CollectionListener {
    private static final String SOURCE = "UpdateItemMgr";

    /**
     * One minute, in milliseconds. A non-forced refreshItem call needs at least this much time
     * since the last fetch.
     */
    private static final int ERROR_REFRESH_INTERVAL = 60 * 1000;

    /**
     * onItemRefreshed can receive a null wrapper when a single-item fetch returned nothing.
     */
    public interface UpdateListener {
        public void onItemRefreshed(long id, DataList<UpdateItem> item);
        public void onItemUpdated(long id);
        public void onItemDeleted(long cid);
    }

    public interface ItemStateListener {
        public void onItemStateChanged(long id, boolean selected);
    }

    /**
     * collectRelatedIds lets each listener add ids of items tied to a deleted comment, so
     * onCommentDeleted can flag them too.
     */
    public interface CommentListener {
        public void onCommentDeleted(long cid);
        public void collectRelatedIds(long cid, Set<Long> ids);
    }

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static UpdateItemMgr sInstance;

    /**
     * Owner of the cached data: the logged-in user's id, or 0 when logged out. Each database write
     * is tagged with it, and onLoginStateChanged compares it to decide whether to drop the cache.
     */
    private long mUserId = 0L;

    private ListenerContainer<UpdateListener> mUpdateListeners =
            new ListenerContainer<UpdateItemMgr.UpdateListener>();
    private ListenerContainer<ItemStateListener> mStateListeners =
            new ListenerContainer<UpdateItemMgr.ItemStateListener>();
    public final ListenerContainer<CommentListener> mCommentListeners =
            new ListenerContainer<CommentListener>();
    private DataList<UpdateItem> mCurrentItem = null;
    /**
     * Keyed by UpdateItem.getKey(). getItemById looks items up by String.valueOf(id), so it relies
     * on an item's key being its id in decimal form.
     */
    protected LruCache<String, UpdateItem> mItemCache = new LruCache<String, UpdateItem>();

    /**
     * Each of the three loaders pairs a TaskExecutor with a callback class that calls back into
     * this manager for both the background fetch and the completion step.
     */
    TaskExecutor.TaskCallback<Long, Integer, Void, Void, UpdateItem> mSingleCallback =
            new SingleItemCallback(this);
    TaskExecutor<Long, Integer, Void, Void, UpdateItem> mSingleLoader =
            new TaskExecutor<Long, Integer, Void, Void, UpdateItem>(3, 1, mSingleCallback);

    TaskExecutor.TaskCallback<String, List<Long>, Void, Void, List<UpdateItem>> mListCallback =
            new ListFetchCallback(this);
    TaskExecutor<String, List<Long>, Void, Void, List<UpdateItem>> mListLoader =
            new TaskExecutor<String, List<Long>, Void, Void, List<UpdateItem>>(3, 1, mListCallback);

    TaskExecutor.TaskCallback<Long, UpdateItem, Integer, Void, UpdateItem> mRefreshCallback =
            new RefreshCallback(this);
    TaskExecutor<Long, UpdateItem, Integer, Void, UpdateItem> mRefreshLoader =
            new TaskExecutor<Long, UpdateItem, Integer, Void, UpdateItem>(5, 1, mRefreshCallback);

    final Context mContext;
    private final AccountManager mAccount;
    /**
     * A WeakHandler on the main looper with this manager as listener. It receives message 10 for
     * database saves and 10001 for ActionTask results.
     */
    Handler mHandler;

    /**
     * Later calls ignore ctx; only the first caller's application context is kept.
     */
    public static UpdateItemMgr getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new UpdateItemMgr(ctx);
        }
        return sInstance;
    }

    protected UpdateItemMgr(Context ctx) {
        // The application context is kept so the long-lived singleton holds no Activity.
        mContext = ctx.getApplicationContext();
        mAccount = AccountManager.getInstance();
        if (mAccount.isLogin()) {
            mUserId = mAccount.getUserId();
        }
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
    }

    public void addUpdateListener(UpdateListener listener) {
        if (listener != null) {
            mUpdateListeners.add(listener);
        }
    }

    public void removeUpdateListener(UpdateListener listener) {
        if (listener != null) {
            mUpdateListeners.remove(listener);
        }
    }

    /**
     * The login and source arguments are not read; the state comes from the account manager. The
     * cache is cleared only when the user id really changes. For example, logging out user 42 sets
     * mUserId to 0 and drops every cached item, while a repeated event for the same user keeps the
     * cache.
     */
    public void onLoginStateChanged(boolean login, int source) {
        final long oldUser = mUserId;
        if (mAccount.isLogin()) {
            mUserId = mAccount.getUserId();
        } else {
            mUserId = 0L;
        }
        if (oldUser != mUserId) {
            mItemCache.clear();
        }
    }

    /**
     * Passes the item through syncItems as a one-element list. If an item with the same key is
     * cached, the returned wrapper holds that cached instance with the new data merged in.
     * Otherwise the passed item itself becomes the cache entry. Null gives null.
     */
    public DataList<UpdateItem> wrapItem(UpdateItem item) {
        DataList<UpdateItem> wrapper = null;
        if (item == null) {
            return wrapper;
        }
        final boolean login = mAccount.isLogin();
        List<DataList<UpdateItem>> list = new ArrayList<DataList<UpdateItem>>();
        wrapper = new DataList<UpdateItem>(item);
        list.add(wrapper);
        list = syncItems(list, login);
        if (list != null && !list.isEmpty()) {
            wrapper = list.get(0);
        }
        return wrapper;
    }

    /**
     * Returns one wrapper per input, in order. A wrapper whose key is already cached is replaced
     * by a new wrapper around the cached instance, after the incoming data is merged into it. This
     * way all callers share one object per key. Related items are also inserted or merged into the
     * cache, but they are not added to the result. The login flag is not read. Null or empty input
     * gives an empty list.
     */
    public List<DataList<UpdateItem>> syncItems(List<DataList<UpdateItem>> list, boolean login) {
        DataList<UpdateItem> item = null;
        UpdateItem d = null;
        String key = null;
        List<DataList<UpdateItem>> ret = new ArrayList<DataList<UpdateItem>>();
        if (list == null || list.isEmpty()) {
            return ret;
        }
        final LruCache<String, UpdateItem> cache = mItemCache;
        for (int i = 0; i < list.size(); ++i) {
            item = list.get(i);
            d = item.item;
            key = d.getKey();
            UpdateItem cacheItem = cache.get(key);
            if (cacheItem == null) {
                cache.put(key, d);
                ret.add(item);
            } else {
                // The cached object keeps its identity, so references already handed out see the
                // new data.
                cacheItem.mergeFrom(d);
                ret.add(new DataList<UpdateItem>(cacheItem));
            }

            // The related item is cached too, so getItemById can later find it by its own id.
            d = d.relatedItem;
            if (d != null) {
                key = d.getKey();
                cacheItem = cache.get(key);
                if (cacheItem == null) {
                    cache.put(key, d);
                } else {
                    cacheItem.mergeFrom(d);
                }
            }
        }
        return ret;
    }

    public void setCurrentItem(DataList<UpdateItem> item) {
        mCurrentItem = item;
    }

    public DataList<UpdateItem> getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Builds a new wrapper around the cached instance each call. Returns null when the id is not
     * positive or not cached.
     */
    public DataList<UpdateItem> getItemWrapper(final long id) {
        final UpdateItem d = getItemById(id);
        if (d == null) {
            return null;
        }
        DataList<UpdateItem> ret = new DataList<UpdateItem>(d);
        return ret;
    }

    public UpdateItem getItemById(final long id) {
        if (id <= 0) {
            return null;
        }
        final String key = String.valueOf(id);
        UpdateItem tmp = mItemCache.get(key);
        return tmp;
    }

    /**
     * A blocking GET to the detail endpoint, which the loader callbacks run in doInBackground.
     * Source 5 sends the id as comment_id; any other source sends it as id. A negative source
     * omits the source parameter, and modify_time is sent only when a known item is passed.
     * Returns null on an empty body, an unsuccessful status, empty data or any exception, which is
     * only logged.
     */
    UpdateItem fetchItemFromNet(final long id, final UpdateItem item, final int source) {
        UpdateItem ret = null;
        try {
            final ParamBuilder p = new ParamBuilder(ApiUrls.DETAIL_URL);
            p.addParam(source == 5 ? "comment_id" : "id", id);
            if (item != null) {
                p.addParam("modify_time", item.modifyTime);
            }
            if (source >= 0) {
                p.addParam("source", source);
            }
            final String url = p.build();
            final String content = NetworkUtils2.executeGet(-1, url);
            JSONObject json = null;
            if (!StringUtils.isEmpty(content)) {
                json = new JSONObject(content);
                if (BaseJsonRequest.isSuccess(json)) {
                    final JSONObject data = json.optJSONObject("data");
                    if (data != null && data.length() > 0) {
                        // The new item takes the response's own id, which can differ from the
                        // requested one when a comment id was sent. mergeItem drops such a
                        // mismatch.
                        final long pid = data.optLong("id");
                        ret = new UpdateItem(pid);
                        ret.fillFromJson(data);
                        ret.fetchTime = System.currentTimeMillis();
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(SOURCE, "refresh update detail exception: " + e);
        }
        return ret;
    }

    public void notifyStateChanged(final long id, boolean selected) {
        if (id <= 0) {
            return;
        }
        for (ItemStateListener l : mStateListeners) {
            if (l != null) {
                l.onItemStateChanged(id, selected);
            }
        }
    }

    /**
     * Completion step of submitItemTask. A deleted item goes to markItemDeleted, and update
     * listeners are not called. Otherwise the item is merged into the cache, restamped, queued for
     * saving, and every update listener gets onItemRefreshed. The wrapper is null when nothing was
     * fetched.
     */
    public void updateItem(final long id, final UpdateItem item) {
        if (id <= 0) {
            return;
        }
        if (item != null && item.deleted) {
            markItemDeleted(id);
        } else {
            final DataList<UpdateItem> wrapper = item != null ? wrapItem(item) : null;
            if (wrapper != null) {
                wrapper.item.fetchTime = System.currentTimeMillis();
                saveItem(wrapper.item);
            }
            for (UpdateListener listener : mUpdateListeners) {
                if (listener != null) {
                    listener.onItemRefreshed(id, wrapper);
                }
            }
        }
    }

    public void submitItemTask(final long id, int source) {
        if (id <= 0) {
            return;
        }
        // The two trailing nulls fill the executor's unused parameter slots.
        mSingleLoader.execute(id, source, null, null);
    }

    /**
     * A blocking GET that sends the ids string unchanged as the ids parameter. Items are read from
     * the array at data.data, and entries parseFromJson rejects are skipped. If an exception
     * occurs, it is logged and the items parsed before it are returned. The result is never null.
     */
    List<UpdateItem> fetchItemsByIds(final String ids) {
        List<UpdateItem> ret = new ArrayList<UpdateItem>();
        if (StringUtils.isEmpty(ids)) {
            return ret;
        }
        try {
            final ParamBuilder p = new ParamBuilder(ApiUrls.FETCH_BY_IDS_URL);
            p.addParam("ids", ids);
            final String url = p.build();
            final String content = NetworkUtils2.executeGet(-1, url);
            JSONObject json = null;
            if (!StringUtils.isEmpty(content)) {
                json = new JSONObject(content);
                if (BaseJsonRequest.isSuccess(json)) {
                    final JSONObject data = json.optJSONObject("data");
                    final JSONArray list = data != null ? data.optJSONArray("data") : null;
                    if (list != null && list.length() > 0) {
                        final int size = list.length();
                        UpdateItem item = null;
                        for (int ii = 0; ii < size; ++ii) {
                            item = UpdateItem.parseFromJson(list.getJSONObject(ii));
                            if (item != null) {
                                ret.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(SOURCE, "get update detail list exception: " + e);
        }
        return ret;
    }

    /**
     * Completion step of the list loader. Live items share one fetch timestamp, are queued for
     * saving and merged into the cache. Deleted items are only flagged through markItemDeleted.
     * Each update listener then gets onItemUpdated for every live item before the next listener is
     * called.
     */
    void cacheFetchedItems(List<UpdateItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<DataList<UpdateItem>> list = new ArrayList<DataList<UpdateItem>>();
        long currentTime = System.currentTimeMillis();
        for (UpdateItem item : items) {
            if (item != null && !item.deleted) {
                item.fetchTime = currentTime;
                list.add(new DataList<UpdateItem>(item));
                saveItem(item);
            }
            if (item != null && item.deleted) {
                markItemDeleted(item.id);
            }
        }
        list = syncItems(list, mAccount.isLogin());
        for (UpdateListener l : mUpdateListeners) {
            if (l != null) {
                for (DataList<UpdateItem> dl: list) {
                    if (dl != null && dl.item != null) {
                        l.onItemUpdated(dl.item.id);
                    }
                }
            }
        }
    }

    /**
     * Returns whether a refresh was scheduled. Unless forced, it needs both network and a last
     * fetch at least 60 000 ms old. For example, fetchTime 100 000 and now 150 000 gives 50 000,
     * so nothing is scheduled. A fetchTime of 0 always counts as stale.
     */
    public boolean refreshItem(UpdateItem item, boolean force, int source) {
        boolean ret = false;
        if (item != null && (force
                || (System.currentTimeMillis() - item.fetchTime >= ERROR_REFRESH_INTERVAL
                        && NetworkUtils2.isNetworkAvailable()))) {
            mRefreshLoader.execute(item.id, item, source, null);
            ret = true;
        }
        return ret;
    }

    /**
     * Completion step of refreshItem. It ignores nulls and responses whose id differs from the
     * source's. A deleted response flags the source and broadcasts the deletion. Otherwise the
     * response goes into the cache and the source is restamped. Only a response with a fetch time
     * is merged into the source, saved and announced to listeners.
     */
    public void mergeItem(UpdateItem source, UpdateItem newItem) {
        if (source == null || newItem == null || source.id != newItem.id) {
            return;
        }
        if (newItem != null && newItem.deleted) {
            source.deleted = true;
            markItemDeleted(newItem.id);
        } else {
            wrapItem(newItem);
            source.fetchTime = System.currentTimeMillis();
            if (newItem.fetchTime > 0) {
                source.mergeFrom(newItem);
                saveItem(source);
                for (UpdateListener l : mUpdateListeners) {
                    if (l != null) {
                        l.onItemUpdated(source.id);
                    }
                }
            }
        }
    }

    /**
     * Does not write directly. The item goes to the database helper together with a message 10
     * from mHandler. handleMessage answers that message by saving the UpdateItem it carries under
     * mUserId. Null is ignored.
     */
    public void saveItem(UpdateItem item) {
        if (item != null) {
            ArticleDbHelper.getInstance(mContext).enqueueUpdateMessage(item,
                    mHandler.obtainMessage(10));
        }
    }

    /**
     * Nulls are not filtered here, unlike addUpdateListener. The loops that notify skip them.
     */
    public void addCommentListener(CommentListener listener) {
        mCommentListeners.add(listener);
    }

    public void removeCommentListener(CommentListener listener) {
        mCommentListeners.remove(listener);
    }

    /**
     * The cached copy, if any, is flagged and saved. Comment listeners are told even when the id
     * is not cached.
     */
    void markItemDeleted(final long cid) {
        if (cid <= 0) {
            return;
        }
        UpdateItem item = getItemById(cid);
        if (item != null) {
            item.deleted = true;
            saveItem(item);
        }
        for (CommentListener listener : mCommentListeners) {
            if (listener != null) {
                listener.onCommentDeleted(cid);
            }
        }
    }

    /**
     * Asks each comment listener for ids linked to cid and gathers them in one set, so an id
     * reported twice is handled once. Each cached item among them is then flagged deleted and
     * saved. The cid itself is flagged only if a listener adds it. Nothing happens when no
     * listener is registered.
     */
    public void onCommentDeleted(final long cid) {
        if (cid <= 0 || mCommentListeners.isEmpty()) {
            return;
        }
        Set<Long> set = new HashSet<Long>();
        for (CommentListener l : mCommentListeners) {
            if (l != null) {
                l.collectRelatedIds(cid, set);
            }
        }
        if (!set.isEmpty()) {
            UpdateItem item = null;
            for (long id : set) {
                item = getItemById(id);
                if (item != null) {
                    item.deleted = true;
                    saveItem(item);
                }
            }
        }
    }

    /**
     * True only for a positive userId that matches the logged-in user while the network is
     * available. Being logged out or offline shows a toast; a different user returns false
     * silently.
     */
    public boolean checkCanDelete(long userId) {
        boolean ret = false;
        if (userId > 0) {
            if (!mAccount.isLogin()) {
                UIUtils.displayToast(mContext, 0, AppResources.StringRes.ss_hint_not_login);
            } else if (mAccount.getUserId() == userId) {
                if (!NetworkUtils2.isNetworkAvailable()) {
                    UIUtils.displayToast(mContext, 0, AppResources.StringRes.error_no_network);
                } else {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Cancel has no listener, so it only closes the dialog. OK runs okListener. A null context or
     * listener shows nothing.
     */
    public void showDeleteDialog(Context c, DialogInterface.OnClickListener okListener) {
        if (c != null && okListener != null) {
            AdDialog.AlertDialogBuilder builder =
                    AppData.getInstance().createDialog(c);
            builder.setMessage(AppResources.StringRes.tip_delete_update);
            builder.setNegativeButton(AppResources.StringRes.label_cancel, null);
            builder.setPositiveButton(AppResources.StringRes.label_ok, okListener);
            builder.show();
        }
    }

    public void confirmDeleteReply(Context c, UpdateItem update, CommentInfo reply, int from) {
        if (c != null && update != null && reply != null) {
            // A reply without a user gives id 0, which checkCanDelete always rejects.
            if (checkCanDelete(reply.user != null ? reply.user.id : 0L)) {
                showDeleteDialog(c, new DeleteReplyListener(this, from, update, reply));
            }
        }
    }

    /**
     * uid is not read. The ActionTask gets mHandler, and handleMessage routes ActionResult objects
     * in message 10001 to handleRemoteDelete.
     */
    public void deleteComment(long uid, long cid) {
        if (cid > 0) {
            reportDelete("comment");
            new ActionTask(mContext, mHandler, cid, 4, true).execute();
        }
    }

    /**
     * Removes every comment with that id but lowers replyCount once if any matched. Listeners then
     * get onItemUpdated for the update and onItemDeleted for the reply. DeleteReplyListener calls
     * this before its request, and handleRemoteDelete may call it again for the same pair. The
     * second call finds nothing, so the count drops only once.
     */
    void removeReply(UpdateItem update, final long reply_id) {
        if (reply_id <= 0 || update == null) {
            return;
        }
        boolean changed = false;
        Iterator<CommentInfo> iterator = update.comments.iterator();
        // Iterator.remove avoids a ConcurrentModificationException while removing during the walk.
        while (iterator.hasNext()) {
            CommentInfo ci = iterator.next();
            if (ci.id == reply_id) {
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            update.replyCount--;
            saveItem(update);
            for (UpdateListener l : mUpdateListeners) {
                if (l != null) {
                    l.onItemUpdated(update.id);
                    l.onItemDeleted(reply_id);
                }
            }
        }
    }

    /**
     * Runs on the main looper.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                if (msg.obj instanceof UpdateItem) {
                    ArticleDbHelper.getInstance(mContext).saveUpdateItem(mUserId,
                            (UpdateItem) msg.obj);
                }
                break;
            case 10001:
                if (msg.obj instanceof ActionTask.ActionResult) {
                    handleRemoteDelete((ActionTask.ActionResult) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles results only for action types 4, 5 and 6 with a positive item id. With a positive
     * count, it sends a "delete" ItemAction stamped with the current time to ActionManager.
     * Otherwise each positive id in result.ids is marked deleted. Each pair is read as a cached
     * item id and a reply id, and the reply is removed from that item.
     */
    void handleRemoteDelete(ActionTask.ActionResult result) {
        if (result != null && result.itemId > 0
                && (result.actionType == 5
                        || result.actionType == 6
                || result.actionType == 4)) {
            if (result.count > 0) {
                final long time = System.currentTimeMillis();
                ItemAction action = new ItemAction(
                        "delete", result.itemId,
                        result.actionType, time, null);
                ActionManager.getInstance().sendAction(action);
            } else {
                for (long cid :result.ids) {
                    if (cid > 0) {
                        markItemDeleted(cid);
                    }
                }
                for (Pair pr : result.pairs) {
                    final long gid = (Long) pr.first;
                    final long cid = (Long) pr.second;
                    if (gid > 0 && cid > 0) {
                        UpdateItem item = getItemById(gid);
                        if (item != null) {
                            removeReply(item, cid);
                        }
                    }
                }
            }
        }
    }

    /**
     * Null or empty types are not logged. Otherwise a "delete" event is sent with the type as its
     * label.
     */
    protected void reportDelete(String type) {
        if (!StringUtils.isEmpty(type)) {
            EventLogger.onEvent(mContext, "delete", type);
        }
    }
}
