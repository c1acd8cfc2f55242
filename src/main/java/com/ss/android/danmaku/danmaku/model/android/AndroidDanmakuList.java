package com.ss.android.danmaku.danmaku.model.android;

import com.ss.android.danmaku.danmaku.model.Danmaku;

import java.util.ArrayList;
import java.util.List;

/**
 * Danmaku kept in the order of their video time (equal times keep the order they were added).
 */
public class AndroidDanmakuList {

    private final List<Danmaku> items = new ArrayList<>();

    public synchronized void add(Danmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        int index = items.size();
        while (index > 0 && items.get(index - 1).getTime() > danmaku.getTime()) {
            index--;
        }
        items.add(index, danmaku);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized Danmaku get(int index) {
        return items.get(index);
    }

    /**
     * A copy of the danmaku, in time order.
     */
    public synchronized List<Danmaku> snapshot() {
        return new ArrayList<>(items);
    }
}
