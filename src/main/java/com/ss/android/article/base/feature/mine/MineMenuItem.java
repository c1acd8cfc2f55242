/*
 * Holds one menu entry for the mine tab, read from a JSON object. parse returns null for an empty
 * object or for an entry missing its name or open URL, so callers only ever receive entries that
 * can be shown and opened.
 */
package com.ss.android.article.base.feature.mine;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.util.json.JsonUtils;

import org.json.JSONObject;

public class MineMenuItem {
    public String badgeUrl;
    public int badgePosition;
    public String iconUrl;
    public String name;
    public String openUrl;
    public String subDesc;
    public long updateTime;

    /**
     * optString gives an empty string for a missing key, so absent fields become "" rather than
     * null. That is why isValid's emptiness check catches them.
     */
    public static MineMenuItem parse(JSONObject jSONObject) {
        if (JsonUtils.isEmpty(jSONObject)) {
            return null;
        }
        MineMenuItem mineMenuItem = new MineMenuItem();
        mineMenuItem.name = jSONObject.optString("name");
        mineMenuItem.iconUrl = jSONObject.optString("icon_url");
        mineMenuItem.openUrl = jSONObject.optString("open_url");
        mineMenuItem.subDesc = jSONObject.optString("sub_desc");
        mineMenuItem.badgeUrl = jSONObject.optString("badge_url");
        mineMenuItem.badgePosition = jSONObject.optInt("badge_position");
        // A missing update_time becomes 0, so any stored last-click time above 0 hides this item's
        // badge in MineFragment.bindEventItem.
        mineMenuItem.updateTime = jSONObject.optLong("update_time");
        if (mineMenuItem.isValid()) {
            return mineMenuItem;
        }
        return null;
    }

    private boolean isValid() {
        return !StringUtils.isEmpty(this.name) && !StringUtils.isEmpty(this.openUrl);
    }
}
