package com.ss.android.command;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands server commands (an action with its app id and extra data, as sent with API responses)
 * to the registered handlers.
 */
public class CommandManager {

    /** Handles the server commands it knows; others are ignored. */
    public interface AppStateListener {
        void handleCommand(long appId, String action, JSONObject ext);
    }

    private static final List<AppStateListener> listeners = new ArrayList<>();

    public static void register(AppStateListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void unregister(AppStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Dispatches one command to every handler. */
    public static void dispatch(long appId, String action, JSONObject ext) {
        if (action == null) {
            return;
        }
        List<AppStateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (AppStateListener listener : copy) {
            listener.handleCommand(appId, action, ext);
        }
    }
}
