package com.ss.android.article.base.feedlist.danmaku;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration a danmaku view is bound to: it remembers a state per article group (for example
 * 1 once the first-use guide was shown over that group's video), so the view can tell groups
 * it has already handled from new ones.
 */
public class DanmakuConfig {

    private final Map<Long, Integer> groupStates = new HashMap<>();

    public synchronized void setGroupState(long groupId, int state) {
        groupStates.put(groupId, state);
    }
}
