package com.lanrorio.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the replacement content server (stands in for the app's servers): what the app's
 * users did, kept in memory per server. Per owner (a signed-in user, or the one guest for
 * requests without a session): watch history, likes, favourites (repins), diggs, buries,
 * disliked videos and followed media accounts; per video: the counts; and the comments,
 * messages, feedback, reports, kid profiles and uploaded files.
 */
class Store {

    static final String GUEST = "guest";

    /** Counts of one video. */
    static class Counters {
        int digg;
        int bury;
        int like;
        int repin;
        int share;
        int play;
        int comment;
    }

    /** One user's (or the guest's) data; the maps go from group id to the time (s) it happened. */
    static class Owner {
        final String key;
        final Map<Long, Long> history = new LinkedHashMap<>();
        final Map<Long, Long> likes = new LinkedHashMap<>();
        final Map<Long, Long> repins = new LinkedHashMap<>();
        final Set<Long> diggs = new HashSet<>();
        final Set<Long> buries = new HashSet<>();
        final Set<Long> dislikes = new HashSet<>();
        final Set<Long> follows = new HashSet<>();
        String kidInfo;
        private long lastStamp;

        Owner(String key) {
            this.key = key;
        }

        /**
         * Now in seconds, but always after the previous stamp, so lists ordered and paged by
         * these times have no ties.
         */
        synchronized long stamp() {
            long now = System.currentTimeMillis() / 1000;
            lastStamp = Math.max(now, lastStamp + 1);
            return lastStamp;
        }
    }

    /** A comment on a video. */
    static class Comment {
        long id;
        long groupId;
        long itemId;
        long userId;
        String userName;
        String avatarUrl;
        String text;
        long createTime;
        long replyTo;
        final Set<String> diggs = new java.util.LinkedHashSet<>();
        final Set<String> buries = new HashSet<>();
    }

    /** A message for a user (a reply to their comment, a digg of it, or a notice). */
    static class Message {
        long id;
        int type;
        String content;
        long createTime;
        boolean unread = true;
        long groupId;
        long itemId;
        String groupTitle;
        long fromUserId;
        String fromName;
        String fromAvatar;
        long commentId;
    }

    private final Map<String, Owner> owners = new HashMap<>();
    private final Map<Long, Counters> counters = new HashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, List<Message>> messages = new HashMap<>();
    /** Uploaded files by name (served under /media/upload/NAME). */
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private long nextId = 9_000_001L;

    synchronized Owner owner(String key) {
        Owner owner = owners.get(key);
        if (owner == null) {
            owner = new Owner(key);
            owners.put(key, owner);
        }
        return owner;
    }

    static String userKey(long userId) {
        return "user:" + userId;
    }

    synchronized Counters counters(long groupId) {
        Counters c = counters.get(groupId);
        if (c == null) {
            c = new Counters();
            counters.put(groupId, c);
        }
        return c;
    }

    synchronized long newId() {
        return nextId++;
    }

    /** Adds a message to a user's box and returns it. */
    synchronized Message addMessage(long userId, int type, String content) {
        Message message = new Message();
        message.id = newId();
        message.type = type;
        message.content = content;
        message.createTime = System.currentTimeMillis() / 1000;
        List<Message> box = messages.get(userId);
        if (box == null) {
            box = new ArrayList<>();
            messages.put(userId, box);
        }
        box.add(0, message);
        return message;
    }

    synchronized List<Message> messages(long userId) {
        List<Message> box = messages.get(userId);
        return box == null ? new ArrayList<Message>() : new ArrayList<>(box);
    }

    /**
     * The group ids of a time map, newest first, whose time is below maxTime (when given),
     * with their times.
     */
    static List<long[]> newestFirst(Map<Long, Long> times, long maxTime) {
        List<long[]> list = new ArrayList<>();
        synchronized (times) {
            for (Map.Entry<Long, Long> entry : times.entrySet()) {
                if (maxTime <= 0 || entry.getValue() < maxTime) {
                    list.add(new long[]{entry.getKey(), entry.getValue()});
                }
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b[1], a[1]));
        return list;
    }
}
