package com.ss.android.article.base.feature.message;

import android.os.Message;
import android.util.SparseIntArray;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.messagecount.NewMessageCountEvent;
import com.ss.android.common.bus.EventBus;
import com.ss.android.newmedia.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads one message list page by page from the message endpoints, on a background thread.
 * Results go to the handler: 10 (page loaded) or 11 (failed), with the MessageRequest as obj;
 * 10000 when the unread counts were fetched. List kinds: 1 comments and follows, 2 praise,
 * 4 system notices.
 */
public class MessageDataManager {
    /** GET type, cursor, count: {message, data{messages[], has_more, cursor}}. */
    static final String MESSAGE_LIST_URL = ApiUrls.HOST + "/api/message/list/v1/";
    /** GET: {message, data{"type": count...}}. */
    static final String UNREAD_COUNT_URL = ApiUrls.HOST + "/api/message/unread_count/v1/";

    static final int MSG_LOADED = 10;
    static final int MSG_FAILED = 11;
    static final int MSG_UNREAD_COUNT = 10000;
    static final int PAGE_SIZE = 20;
    private static final int MAX_RESPONSE = 1024 * 1024;

    /**
     * One page request; handed back in Message.obj.
     */
    public static class MessageRequest {
        public final boolean isRefresh;
        final int type;
        final long cursor;
        final List<MessageItem> items = new ArrayList<>();
        boolean hasMore;
        long nextCursor;

        MessageRequest(boolean isRefresh, int type, long cursor) {
            this.isRefresh = isRefresh;
            this.type = type;
            this.cursor = cursor;
        }
    }

    private final WeakHandler handler;
    private final int type;
    private List<MessageItem> items = new ArrayList<>();
    private boolean hasMore = true;
    private long cursor;
    private boolean loading;

    public MessageDataManager(WeakHandler handler, int type) {
        this.handler = handler;
        this.type = type;
    }

    /**
     * Items of the last page loaded.
     */
    public List<MessageItem> getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean shouldLoadMore() {
        return hasMore && !loading;
    }

    public void refresh() {
        start(new MessageRequest(true, type, 0));
    }

    public void loadMore() {
        if (shouldLoadMore()) {
            start(new MessageRequest(false, type, cursor));
        }
    }

    /**
     * Fetches the unread counts into the shared MessageDataSource and tells both buses
     * (EVENT_MESSAGE; the NewMessageCountEvent the Mine tab subscribes to), then posts 10000
     * (also on failure, so the list still loads).
     */
    public void fetchUnreadCount() {
        new Thread("message-unread") {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(NetworkUtils2.executeGet(MAX_RESPONSE, UNREAD_COUNT_URL));
                    JSONObject data = json.optJSONObject("data");
                    MessageDataSource source = ServiceManager.getService(MessageDataSource.class);
                    if ("success".equals(json.optString("message")) && data != null && source != null) {
                        NewMessageCountEvent event = new NewMessageCountEvent();
                        event.countsByType = new SparseIntArray();
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            event.countsByType.put(Integer.parseInt(key), data.optInt(key));
                        }
                        source.setData(event);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.post(AppConstants.EVENT_MESSAGE, event);
                                com.ss.android.messagebus.EventBus.post(event);
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.w("MessageDataManager", "unread count failed: " + e);
                }
                handler.sendEmptyMessage(MSG_UNREAD_COUNT);
            }
        }.start();
    }

    private void start(final MessageRequest request) {
        loading = true;
        new Thread("message-list") {
            @Override
            public void run() {
                boolean ok = load(request);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(request, ok);
                    }
                });
            }
        }.start();
    }

    /**
     * Runs on the main thread: takes the page over, then tells the handler.
     */
    private void deliver(MessageRequest request, boolean ok) {
        loading = false;
        if (ok) {
            items = request.items;
            hasMore = request.hasMore;
            cursor = request.nextCursor;
        }
        Message msg = handler.obtainMessage(ok ? MSG_LOADED : MSG_FAILED, request);
        handler.sendMessage(msg);
    }

    private static boolean load(MessageRequest request) {
        String url = MESSAGE_LIST_URL + "?type=" + request.type + "&cursor=" + request.cursor
                + "&count=" + PAGE_SIZE;
        try {
            JSONObject json = new JSONObject(NetworkUtils2.executeGet(MAX_RESPONSE, url));
            JSONObject data = json.optJSONObject("data");
            if (!"success".equals(json.optString("message")) || data == null) {
                return false;
            }
            int cellType = request.type == 4 ? 2 : 1;
            JSONArray messages = data.optJSONArray("messages");
            if (messages != null) {
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.optJSONObject(i);
                    if (message != null) {
                        request.items.add(MessageItem.parse(message, cellType));
                    }
                }
            }
            request.hasMore = data.optBoolean("has_more", false);
            request.nextCursor = data.optLong("cursor", request.cursor);
            return true;
        } catch (Exception e) {
            Logger.w("MessageDataManager", "message list failed: " + e);
            return false;
        }
    }
}
