/*
 * Base class for a list loaded page by page, with subclasses supplying parseResponse and
 * mergeItems. requestPage starts a PageFetchThread tagged with a fresh requestId. fetchPage fills
 * a PageResult through parseResponse and posts message 10 on success or 11 on failure, with the id
 * in arg1. handleMessage forwards that to onPageResult, which drops results whose id is not the
 * latest, then replaces or extends items. It also updates cursor, offset and hasMoreData, then
 * notifies listeners. The loading flag keeps at most one request in flight.
 */
package com.ss.android.account.action;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountDialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public abstract class PagedListManager<T> implements WeakHandler.MessageHandler {
    protected final Context appContext;
    protected WeakHandler handler;

    protected final ListenerContainer<ListListener> listeners;
    protected final List<T> items;

    protected boolean loading;
    protected boolean refreshing;

    protected int requestId;
    protected boolean hasMoreData;
    /**
     * Server cursor from the last non-empty refresh, sent back on the next refresh.
     */
    protected String cursor;
    /**
     * Position the server has reported, kept at least items.size() after each non-empty page.
     */
    protected int offset;
    protected long dataTime;

    protected long lastUpdateTime = 0;


    protected PagedListManager(Context appContext) {
        this.items = new ArrayList<>();
        this.handler = new WeakHandler(this);
        this.appContext = appContext.getApplicationContext();
        this.listeners = new ListenerContainer<>();
    }

    public void addListener(ListListener listener) {
        listeners.add(listener);
    }

    public void refresh() {
        requestPage(true);
    }

    /**
     * With no items yet, loading more behaves as a refresh.
     */
    public void loadMore() {
        if (items.isEmpty()) {
            requestPage(true);
        } else {
            requestPage(false);
        }
    }

    /**
     * Returns a copy, so changes to it do not affect the manager's list.
     */
    public List<T> getItems() {
        return new ArrayList<>(items);
    }

    public boolean hasMore() {
        return hasMoreData;
    }

    public boolean isLoading() {
        return loading;
    }

    protected int getPageSize() {
        return 20;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean result;
        switch (msg.what) {
            case 10:
                result = true;
                break;
            case 11:
                result = false;
                break;
            default:
                return;
        }
        int requestId = msg.arg1;
        if (msg.obj instanceof PageResult) {
            @SuppressWarnings("unchecked")
            PageResult<T> pageResult = (PageResult<T>) msg.obj;
            onPageResult(requestId, result, pageResult);
        }
    }

    /**
     * A result whose id differs from requestId is ignored, leaving loading untouched.
     */
    protected void onPageResult(int requestId, boolean result, PageResult<T> pageResult) {
        if (requestId != this.requestId) {
            return;
        }

        loading = false;
        if (result) {
            boolean hasNewData = true;
            List<T> list = processItems(pageResult.items);
            if (refreshing) {
                if (list == null || list.isEmpty()) {
                    // An empty refresh with the same non-empty cursor means nothing changed: items
                    // stay and listeners get hasNewData false. Any other empty refresh empties the
                    // list and ends paging.
                    if (!StringUtils.isEmpty(cursor) && cursor.equals(pageResult.cursor)) {
                        hasNewData = false;
                    } else {
                        hasMoreData = false;
                        items.clear();

                        offset = 0;
                    }
                } else {
                    items.clear();
                    items.addAll(list);
                    hasMoreData = pageResult.hasMore;
                    cursor = pageResult.cursor;
                    // offset takes the server count but never less than the list size, e.g. count
                    // 0 with 20 items gives 20.
                    offset = pageResult.count;
                    if ((offset < items.size())) {
                        offset = items.size();
                    }
                }
                lastUpdateTime = System.currentTimeMillis();

            } else {
                // The raw page is checked here, not the processed list; an empty page ends paging
                // and pulls offset down to items.size().
                if (pageResult.items == null || pageResult.items.isEmpty()) {
                    hasNewData = false;
                    hasMoreData = false;
                    if (offset > items.size()) {
                        offset = items.size();
                    }
                } else {
                    // Only what mergeItems returns is appended. With 20 items, 15 returned and
                    // count 0, offset stays 20 at first, then is raised to 35.
                    List<T> uniqueItems = mergeItems(items, list);
                    items.addAll(uniqueItems);
                    hasMoreData = pageResult.hasMore;
                    if (pageResult.count > 0 && pageResult.count != offset) {
                        offset = pageResult.count;
                    }

                    if ((offset < items.size())) {
                        offset = items.size();
                    }
                }
            }
            dataTime = pageResult.serverTime;
            notifyListeners(hasNewData, 0);
        } else {
            int errorCode = pageResult.errorCode;
            // A failure reports the page's errorCode, or 18 when it is not positive.
            notifyListeners(false, errorCode > 0 ? errorCode : 18);
        }
    }

    protected void notifyListeners(boolean hasNewData, int errorCode) {
        if (!listeners.isEmpty()) {
            for (ListListener l : listeners) {
                if (l != null) {
                    // loading is already false here, because onPageResult clears it before
                    // notifying.
                    l.onLoadFinished(loading, hasNewData, errorCode);
                }
            }
        }
    }

    protected List<T> processItems(List<T> items) {
        return items;
    }

    protected abstract List<T> mergeItems(List<T> src, List<T> newItems);

    /**
     * Calls made while loading are dropped, not queued. A refresh sends the saved cursor with
     * offset 0; a load-more sends no cursor and the current list size as offset.
     */
    protected void requestPage(boolean refresh) {
        if (!loading) {
            refreshing = refresh;
            loading = true;
            requestId++;
            String c = null;
            int o = 0;
            if (refreshing) {
                c = cursor;
            } else {
                o = items.size();
            }
            new PageFetchThread(this, "ListManager-Thread", requestId, refresh, c, o).start();
        }
    }

    void fetchPage(int requestId, boolean refresh, String cursor, int offset) {
        PageResult<T> result = new PageResult<>(requestId);
        boolean success;
        try {
            success = parseResponse(refresh, cursor, offset, result);
        } catch (Throwable t) {
            // Any throwable from parsing becomes an error code and is reported as failure.
            result.errorCode = AccountDialogs.getInstance().getErrorCode(appContext, t);
            success = false;
        }

        int msgWhat;
        if (success) {
            msgWhat = 10;
        } else {
            msgWhat = 11;
        }

        Message msg = handler.obtainMessage(msgWhat);
        msg.obj = result;
        msg.arg1 = requestId;
        handler.sendMessage(msg);
    }

    protected abstract boolean parseResponse(boolean refresh, String cursor, int offset, PageResult<T> result) throws JSONException;

    public interface ListListener {
        void onLoadFinished(boolean loading, boolean hasNewData, int errorCode);
    }

    public static class PageResult<T> {
        public final int requestId;
        /**
         * Defaults to 18, so a failure without an exception still carries a code.
         */
        public int errorCode = 18;

        public List<T> items;
        public boolean hasMore;
        public String cursor;
        public int count;
        public long serverTime;

        public PageResult(int requestId) {
            this.requestId = requestId;

        }
    }
}
