/*
 * Turns server commands into article and group updates for the UI. handleCommand decodes "rg" and
 * "ug" payloads into articles and "ra" payloads into group ids. It skips any key whose last
 * recorded appId equals the incoming one, then writes to ArticleDbHelper and posts messages to a
 * main-looper WeakHandler. In handleMsg, message 22 drops an article from AppData or starts a
 * RefreshGroupThread that refetches it and posts 21, and 21 merges the fetched copy into AppData.
 * The removal branch of 22, message 21 and message 24 notify the weakly held
 * ArticleChangeListeners. One instance is shared through getInstance.
 */
package com.ss.android.article.base.feature.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.ArticleDbHelper;
import com.ss.android.article.base.feature.detail.model.ArticleDetailResult;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.comment.UpdateItemMgr;
import com.ss.android.command.CommandManager.AppStateListener;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.model.Item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleCommandHandler implements WeakHandler.IHandler, AppStateListener {
    private static ArticleCommandHandler sInstance;

    /** Told when a group changes (with or without a toast to the user). */
    public interface GroupListener {
        void onGroupChangedWithFlag(long id, boolean showToast);

        void onGroupChanged(long id);
    }

    private final Context context;
    private final WeakContainer<ArticleChangeListener> listeners;
    /**
     * Item key to the appId of the last "rg" command that handled it; a repeat with the same appId
     * is skipped.
     */
    private final LinkedHashMap<String, Long> rgTimes;
    private final LinkedHashMap<Long, Long> groupTimes;
    /**
     * Item key to the appId of the last "ug" command that saved it; getCachedGroupId also reads
     * it, so access is synchronized on the map.
     */
    private final LinkedHashMap<String, Long> ugTimes;

    /**
     * Bound to the main looper, so handleMsg and every listener callback run on the main thread,
     * whatever thread sent the message.
     */
    protected WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    private ArticleCommandHandler(Context context) {
        this.context = context.getApplicationContext();
        listeners = new WeakContainer<ArticleChangeListener>();
        this.rgTimes = new MaxSizeLinkedHashMap(100, 100);
        this.ugTimes = new MaxSizeLinkedHashMap(100, 100);
        this.groupTimes = new MaxSizeLinkedHashMap(100, 100);
    }

    /**
     * Double-checked creation: the first call with a non-null context builds the instance, a null
     * context before that returns null, and later calls return the same instance whatever context
     * they pass.
     */
    public static ArticleCommandHandler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ArticleCommandHandler.class) {
                if (sInstance == null && context != null) {
                    sInstance = new ArticleCommandHandler(context);
                }
            }
        }

        return sInstance;
    }

    public void addListener(ArticleChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ArticleChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns the value stored for itemKey in the "ug" map, which is the appId (0 or more) of the
     * last "ug" command for that item, or -1 for an empty key, no instance yet, or no entry; after
     * a "ug" with appId 7 saved key K, this returns 7 for K.
     */
    public static long getCachedGroupId(String itemKey) {
        if (StringUtils.isEmpty(itemKey)) {
            return -1;
        }
        ArticleCommandHandler instance = sInstance;
        if (instance != null) {
            synchronized (instance.ugTimes) {
                Long t = instance.ugTimes.get(itemKey);
                if (t != null) {
                    return t.longValue();
                }
            }
        }

        return -1;
    }

    @Override
    public void handleCommand(long appId, String action, JSONObject ext) {
        // Any exception, such as a non-numeric id or a null ext for "ra", is swallowed and ends
        // that command; unknown actions do nothing.
        try {
            if (action.equals("rg")) {
                updateGroupTimes(appId, ext, true);
            } else if (action.equals("ug")) {
                updateGroupTimes(appId, ext, false);
            } else if (action.equals("ra")) {
                updateSubscribedGroups(appId, ext);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void handleMsg(Message msg) {
        Article article;
        switch (msg.what) {
            // an item touched by a command: arg1 == 0 means removed, arg2 == 1 means it was stored before
            case 22:
                if (msg.obj instanceof Item) {
                    try {
                        refreshArticle((Article) msg.obj, msg.arg1 == 0, msg.arg2 == 1);
                    } catch (Exception e) {
                        Logger.e("CommandHandler", "exception in handlemsg : " + e.toString());
                    }
                }
                break;
            // refreshed article loaded by RefreshGroupThread
            case 21:
                article = null;
                if (msg.obj instanceof Article) {
                    article = (Article) msg.obj;
                }
                if (article != null && article.mGroupId > 0) {
                    String key = article.getItemKey();
                    // When AppData already caches this item, the fetched fields are copied into
                    // the cached object and that instance is what listeners receive.
                    Article articleByKey = AppData.getInstance().getArticleByKey(key);
                    if (articleByKey != null) {
                        articleByKey.updateItemFields(article);
                        article = articleByKey;
                    }

                    for (ArticleChangeListener listener : listeners) {
                        if (listener != null) {
                            listener.onArticleRemoved(article);
                        }
                    }
                }
                break;
            // group id from an "ra" command
            case 24:
                if (msg.obj instanceof Long) {
                    try {
                        notifyGroupRemoved((Long) msg.obj);
                    } catch (Exception e2) {
                        Logger.e("CommandHandler", "exception in handlemsg : " + e2.toString());
                    }
                }
                break;
        }
    }

    /**
     * Shared by "rg" (impression path) and "ug" (save path): collects articles from ext, then for
     * each with a positive group id records appId under its item key and calls saveArticle only
     * when the stored appId differs.
     */
    private void updateGroupTimes(long appId, JSONObject ext, boolean isRg) {
        Map<String, Long> map = isRg ? this.rgTimes : this.ugTimes;
        // Negative appIds become 0, so a stored value is never -1, the sentinel below for a
        // missing entry; a first sighting therefore always counts as new.
        if (appId < 0) {
            appId = 0;
        }
        if (ext != null) {
            Set<Long> idSet = new HashSet<Long>();
            Map<String, Article> articles = new HashMap<String, Article>();
            // "is" holds [itemId, groupId] pairs, and entries that are not two-element arrays or
            // have itemId 0 or less are skipped; for [[10,20],[11,0]], Article(10,20,0) is built
            // directly and item 11 is looked up in the database.
            JSONArray idsJsonArray = ext.optJSONArray("is");
            if (idsJsonArray != null) {
                for (int x = 0; x < idsJsonArray.length(); x++) {
                    JSONArray ids = idsJsonArray.optJSONArray(x);
                    if (ids != null && ids.length() == 2) {
                        long itemId = ids.optLong(0);
                        if (itemId > 0) {
                            long groupId = ids.optLong(1);
                            if (groupId <= 0) {
                                idSet.add(itemId);
                            } else {
                                Article article = new Article(itemId, groupId, 0);
                                // Keyed by item key, so duplicate pairs collapse, and a later
                                // entry, including a database row, replaces an earlier one with
                                // the same key.
                                articles.put(article.getItemKey(), article);
                            }
                        }
                    }
                }
            }
            ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
            for (long itemId : idSet) {
                if (itemId > 0) {
                    List<Article> list = dbHelper.queryArticlesByItemId(itemId);
                    if (list != null) {
                        for (Article article : list) {
                            if (article != null) {
                                articles.put(article.getItemKey(), article);
                            }
                        }
                    }
                }
            }
            for (Article article : articles.values()) {
                if (article != null && article.mGroupId > 0) {
                    Long lastGroupId;
                    boolean isSameTime;
                    // Check-and-put under the map's lock keeps it atomic against other readers
                    // such as getCachedGroupId; saveArticle runs after the lock is released.
                    synchronized (map) {
                        lastGroupId = map.get(article.getItemKey());
                        // If 5 is stored and appId is 5, the command was already handled and is
                        // skipped; appId 6, or no entry (-1), stores the new appId and saves.
                        if (appId != (lastGroupId == null ? -1 : lastGroupId)) {
                            map.put(article.getItemKey(), appId);
                            isSameTime = false;
                        } else {
                            isSameTime = true;
                        }
                    }
                    if (!isSameTime) {
                        saveArticle(article, isRg);
                    }
                }
            }
        }
    }

    /**
     * Handles "ra": each positive group id in the comma-separated "as" string whose recorded appId
     * differs is recorded and posted as message 24.
     */
    private void updateSubscribedGroups(long appId, JSONObject ext) {
        Map map = this.groupTimes;
        if (appId < 0) {
            appId = 0;
        }
        // optString gives an empty string, not null, when "as" is missing; splitting that yields
        // one empty token, and Long.valueOf then throws, which handleCommand swallows.
        String list = ext.optString("as");
        if (list != null) {
            String[] gidStrs = list.split(",");
            for (int x = 0; x < gidStrs.length; x++) {
                // A non-numeric token throws and abandons the remaining ids, while earlier ones
                // are already handled; "5,x,7" posts 5 only.
                long groupId = Long.valueOf(gidStrs[x]);
                if (groupId > 0) {
                    boolean isSameTime;
                    synchronized (map) {
                        Long lastGroupId = (Long) map.get(groupId);
                        if (appId != (lastGroupId == null ? -1 : lastGroupId)) {
                            map.put(groupId, appId);
                            isSameTime = false;
                        } else {
                            isSameTime = true;
                        }
                    }
                    if (!isSameTime) {
                        postGroupRemoved(groupId);
                    }
                }
            }
        }
    }

    protected void postGroupRemoved(long groupId) {
        if (groupId > 0) {
            Message message = this.handler.obtainMessage(24);
            message.obj = Long.valueOf(groupId);
            this.handler.sendMessage(message);
        }
    }

    /**
     * For impressions, arg1 and arg2 stay 0 from obtainMessage, so handleMsg takes its removed
     * branch. Otherwise arg1 is 1, and arg2 is 1 only when the article was already stored.
     */
    protected void saveArticle(Article item, boolean impression) {
        boolean isModifyNew = true;
        if (item != null) {
            boolean txsucc = false;
            ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
            // Impression ("rg") path: the message keeps arg1 at 0, so refreshArticle removes the
            // article instead of refreshing it.
            if (impression) {
                if (dbHelper != null) {
                    dbHelper.enqueueImpression(item);
                }
                Message msg = this.handler.obtainMessage(22);
                msg.obj = item;
                this.handler.sendMessage(msg);
                return;
            }
            if (dbHelper != null) {
                // Queried before the save is enqueued, so txsucc tells whether the article was
                // stored beforehand; with no dbHelper it stays false and arg2 becomes 0.
                txsucc = dbHelper.queryArticle(item) != null;
                dbHelper.enqueueArticleSave(item);
            }
            Message msg2 = this.handler.obtainMessage(22);
            msg2.obj = item;
            msg2.arg1 = 1;
            if (!txsucc) {
                isModifyNew = false;
            }
            msg2.arg2 = isModifyNew ? 1 : 0;
            this.handler.sendMessage(msg2);
        }
    }

    private void notifyGroupRemoved(long groupId) {
        for (ArticleChangeListener listener : listeners) {
            if (listener != null) {
                listener.onGroupRemoved(groupId);
            }
        }
    }

    /**
     * A deletion clears comment state for the group, drops the article from AppData and calls
     * onArticleSaved on each listener; otherwise the article is refetched only if the database had
     * it before or AppData caches it.
     */
    private void refreshArticle(Article article, boolean isDeleted, boolean newexist) {
        if (article != null) {
            AppData appData = AppData.getInstance();
            if (isDeleted) {
                UpdateItemMgr.getInstance(context).onCommentDeleted(article.mGroupId);
                appData.removeArticleByKey(article.getItemKey());
                for (ArticleChangeListener listener : listeners) {
                    if (listener != null) {
                        listener.onArticleSaved(article);
                    }
                }
                return;
            }
            boolean oldexist;
            // newexist comes from arg2 and is true when the database already held the article;
            // otherwise the AppData cache decides.
            if (newexist) {
                oldexist = true;
            } else {
                oldexist = appData.getArticleByKey(article.getItemKey()) != null;
            }
            if (newexist || oldexist) {
                try {
                    new RefreshGroupThread(context, handler, article).start();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Called from handleMsg: onArticleRemoved after a refetch (21), onArticleSaved after an "rg"
     * removal (22), and onGroupRemoved for each "ra" group (24).
     */
    public interface ArticleChangeListener {
        void onArticleRemoved(Item item);

        void onArticleSaved(Item item);

        void onGroupRemoved(long groupId);
    }

    /**
     * Low-priority request that refetches one article's detail, enqueues it for saving and posts
     * it to the handler as message 21; nothing is posted when no article comes back.
     */
    static class RefreshGroupThread extends BaseJsonRequest {
        final Article article;
        final Context context;
        final Handler handler;

        public RefreshGroupThread(Context context, Handler handler, Article article) {
            super("RefreshGroupThread", IRequest.Priority.LOW);
            this.context = context;
            this.handler = handler;
            this.article = article;
        }

        @Override
        public void run() {
            if (Logger.debug()) {
                Logger.d("CommandHandler", "RefreshGroupThread : start");
            }
            ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(this.context);
            if (dbHelper != null) {
                Article articleItem = fetchArticle(dbHelper, this.article);
                if (articleItem != null) {
                    dbHelper.enqueueArticleSave(articleItem);
                    Message msg = this.handler.obtainMessage(21, articleItem);
                    this.handler.sendMessage(msg);
                }
                if (Logger.debug()) {
                    Logger.d("CommandHandler", "RefreshGroupThread : stop");
                }
            }
        }

        /**
         * Any Throwable from fetchItemDetail is logged and turned into null, so run sees only an
         * article or null.
         */
        Article fetchArticle(ArticleDbHelper dbHelper, Article article) {
            ArticleDetailResult result;
            try {
                result = ArticleQueryTask.fetchItemDetail(dbHelper, article, true, "");
            } catch (Throwable th) {
                Logger.e("CommandHandler", "exception in AppData : " + th.toString());
                result = null;
            }
            return result != null ? result.article : null;
        }
    }
}
