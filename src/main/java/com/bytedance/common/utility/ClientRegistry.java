package com.bytedance.common.utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the clients (log senders and the like) that the app registers at start-up, so the
 * shared code can reach them.
 */
public class ClientRegistry {

    private static final List<Object> CLIENTS = new CopyOnWriteArrayList<>();

    public static void register(Object client) {
        if (client != null && !CLIENTS.contains(client)) {
            CLIENTS.add(client);
        }
    }

    public static void unregister(Object client) {
        CLIENTS.remove(client);
    }

    /** The registered clients of the given type, in registration order. */
    public static <T> List<T> getClients(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object client : CLIENTS) {
            if (type.isInstance(client)) {
                result.add(type.cast(client));
            }
        }
        return result;
    }
}
