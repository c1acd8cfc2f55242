package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.SparseIntArray;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.article.base.feature.messagecount.NewMessageCountEvent;
import com.ss.android.common.app.BaseApplication;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The MessageDataSource service: the unread message counts by type, kept in SharedPreferences
 * as the JSON of NewMessageCountEvent.toJson(). getData never returns null; setData(null) clears.
 * The home and the Mine tab ask getData when they show: it also fetches the current counts from
 * the server, which are stored and posted to the badges (MessageDataManager.fetchUnreadCount).
 * ServiceManager creates it from the @Service annotation of MessageDataSource.
 */
public class MessageCountStore implements MessageDataSource {
    private static final String SP_NAME = "message_count";
    private static final String KEY_COUNTS = "counts";

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized NewMessageCountEvent getData() {
        new MessageDataManager(new WeakHandler(Looper.getMainLooper(), null), 0).fetchUnreadCount();
        NewMessageCountEvent event = new NewMessageCountEvent();
        event.countsByType = new SparseIntArray();
        try {
            JSONObject json = new JSONObject(prefs().getString(KEY_COUNTS, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                event.countsByType.put(Integer.parseInt(key), json.optInt(key));
            }
        } catch (Exception e) {
            event.countsByType.clear();
        }
        return event;
    }

    @Override
    public synchronized void setData(NewMessageCountEvent data) {
        String json = data == null || data.countsByType == null ? "{}" : data.toJson().toString();
        prefs().edit().putString(KEY_COUNTS, json).apply();
    }
}
