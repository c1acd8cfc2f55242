package com.ss.android.model;

/**
 * A user action to send to the server later (for example liking an entity), kept in the
 * "net_request_queue" table until it was sent. (type, key, time) identify it; extra holds the
 * JSON parameters, entityJson the entity it concerns.
 */
public class NetRequest {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public final int type;
    public final String key;
    public final long time;
    public String url;
    public int requestMethod = METHOD_POST;
    public String entityJson;
    public String extra;
    public int retryCount;
    /** What the request does for its type (for entity likes: 1 like, 0 unlike). */
    public int actionType;

    public NetRequest(int type, String key, long time) {
        this.type = type;
        this.key = key;
        this.time = time;
    }

    @Override
    public String toString() {
        return "NetRequest{" + type + ", " + key + ", " + time + ", " + url + ", retry " + retryCount + "}";
    }
}
