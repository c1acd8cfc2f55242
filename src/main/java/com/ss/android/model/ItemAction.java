/*
 * A user action on an item: the action name, an ItemId, a numeric type and a timestamp, plus
 * optional JSON extras. The constructor parses the extras once, reading filter words only for
 * "dislike" actions and the "extra" string only when needsExtra is true. The ad id, click flag and
 * log extra are read whenever their keys exist.
 */
package com.ss.android.model;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemAction {
    public final ItemId itemId;
    public final String action;
    public int actionType;
    public String extraJson;
    public JSONArray filterWords;
    public String extra;
    public long adId;
    public boolean clicked;
    public String logExtra;
    public final long actionTimestamp;

    public ItemAction(String action, long groupId, int actionType, long timestamp, String extra) {
        // Wraps the group id in an ItemId whose item id and mAggrType are 0.
        this(action, new ItemId(groupId), actionType, timestamp, extra);
    }

    public ItemAction(String action, ItemId itemId, int actionType, long timestamp, String extra) {
        this.action = action;
        this.actionTimestamp = timestamp;
        this.itemId = itemId;
        this.actionType = actionType;
        this.extraJson = extra;
        // Extras are parsed only here, so changing extraJson later does not update the parsed
        // fields.
        parseExtra();
    }

    private void parseExtra() {
        if (!StringUtils.isEmpty(extraJson)) {
            // Any parse error is logged, and every field already read keeps its value; malformed
            // JSON leaves them all at their defaults.
            try {
                JSONObject json = new JSONObject(extraJson);
                if (isDislike()) {
                    String wordJsonString = json.optString("filter_words");
                    // A missing filter_words key gives an empty string, which JSONArray rejects,
                    // so filterWords is then left unset and the keys after it are still read.
                    if (!StringUtils.isEmpty(wordJsonString)) {
                        filterWords = new JSONArray(wordJsonString);
                    }
                }
                if (needsExtra()) {
                    extra = json.optString("extra");
                }
                // has() checks keep the defaults (0, false, null) when a key is absent, instead of
                // writing opt* fallbacks.
                if (json.has("ad_id")) {
                    adId = json.optLong("ad_id");
                }

                if (json.has("clicked")) {
                    clicked = json.optBoolean("clicked");
                }
                if (json.has("log_extra")) {
                    logExtra = json.optString("log_extra");
                }
            } catch (Exception e) {
                Logger.e("ItemActionV3", "exception in extractExtra : " + e.toString());
            }
        }
    }

    public boolean isValid() {
        // All three must hold: a non-empty action, a group id above 0 and a timestamp above 0.
        // itemId must not be null here.
        return !StringUtils.isEmpty(action) && itemId.mGroupId > 0 && actionTimestamp > 0;
    }

    public boolean isDislike() {
        return "dislike".equals(action);
    }

    public boolean needsExtra() {
        // True only for action types 1 and 2, which are the only types whose "extra" value is
        // kept.
        return actionType == 1 || actionType == 2;
    }
}
