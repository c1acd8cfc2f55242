/*
 * Turns a JSON array string into a list of menu entries, keeping only the entries that
 * MineMenuItem.parse accepts.
 */
package com.ss.android.article.base.feature.mine;

import com.ss.android.common.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MineMenuList {
    public List<MineMenuItem> items = new ArrayList<>();

    public static MineMenuList parse(String json) {
        return parse(JsonUtils.parseArray(json));
    }

    /**
     * Returns null for an empty or unparseable array. When every entry is rejected it returns a
     * list with no items, and MineFragment.refreshEvent treats both cases the same way.
     */
    public static MineMenuList parse(JSONArray array) {
        if (JsonUtils.isEmpty(array)) {
            return null;
        }
        MineMenuList mineMenuList = new MineMenuList();
        for (int i = 0; i < array.length(); i++) {
            MineMenuItem item = MineMenuItem.parse(array.optJSONObject(i));
            if (item != null) {
                mineMenuList.items.add(item);
            }
        }
        return mineMenuList;
    }
}
