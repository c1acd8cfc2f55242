/*
 * Holds unread message counts keyed by integer type in a SparseIntArray, sums them, and passes the
 * positive ones to JsonUtils.append for the JSON form used by toString. The array is a public
 * field that nothing here creates, so it must be assigned before any method is called.
 */
package com.ss.android.article.base.feature.messagecount;

import android.util.SparseIntArray;

import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

public class NewMessageCountEvent {
    public SparseIntArray countsByType;

    @Override
    public String toString() {
        return "NewMessageCountEvent{allNum=" + getTotalCount() + ", " + toJson().toString() + "}";
    }

    public int getTotalCount() {
        int result = 0;
        int c = countsByType.size();
        for (int i = 0; i < c; i++)
            result += countsByType.valueAt(i);

        return result;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        int c = countsByType.size();
        int count;
        int type;
        for (int i = 0; i < c; i++) {
            count = countsByType.valueAt(i);
            // Counts of zero or less are left out of the JSON but still enter getTotalCount. For
            // example, {1:3, 2:0, 5:-1} gives JSON with only type 1 and a total of 2.
            if (count <= 0)
                continue;

            type = countsByType.keyAt(i);
            JsonUtils.append(json, new String[]{type + "", count + ""});
        }

        return json;
    }

    public void clearCounts() {
        // Removes every key, unlike initCounts, which keeps the listed keys at zero.
        countsByType.clear();
    }

    /**
     * Resets the count of every known message type to zero.
     */
    public void initCounts() {
        // Type 10 is not listed, so after clearCounts followed by initCounts it has no entry.
        countsByType.put(1, 0);
        countsByType.put(2, 0);
        countsByType.put(3, 0);
        countsByType.put(4, 0);
        countsByType.put(5, 0);
        countsByType.put(6, 0);
        countsByType.put(7, 0);
        countsByType.put(8, 0);
        countsByType.put(9, 0);
        countsByType.put(11, 0);
    }
}
