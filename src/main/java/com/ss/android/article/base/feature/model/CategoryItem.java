/*
 * Turns the server's category JSON into a CategoryItem and back. fromJson builds the item, then
 * reads "children" by calling itself on each entry. toJson writes the same keys, so a category
 * with its sub-categories can be stored and read back.
 */
package com.ss.android.article.base.feature.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A feed category (channel): its key, display name, the kind of list it shows (articleType,
 * 5 = web page), optional web url and sub-categories.
 */
public class CategoryItem {

    public int articleType;
    public final String category;
    public String name;
    public String iconUrl;
    public String description;
    public String webUrl;
    public String categoryId;
    public long concernId;
    public int flags;
    public CategoryItem[] subCategories;
    /** Sub-category chosen in the picker, -1 for none. */
    public int selectedIndex = -1;

    public CategoryItem(int articleType, String category, String name, String iconUrl,
                        String description, String webUrl) {
        this.articleType = articleType;
        this.category = category;
        this.name = name;
        this.iconUrl = iconUrl;
        this.description = description;
        this.webUrl = webUrl;
        // By default the category id is the category key; fromJson replaces it when the JSON has
        // "category_id".
        this.categoryId = category;
    }

    public String getDisplayName() {
        return name;
    }

    /** Web categories may run JavaScript when flag bit 1 is set. */
    public boolean isSupportJs() {
        // Only bit 1 counts: flags 3 gives true, flags 2 gives false.
        return (flags & 1) != 0;
    }

    public static CategoryItem fromJson(JSONObject json) {
        // optString gives "" for a missing key, so JSON without a category key yields null, and
        // callers must check for it.
        if (json == null || json.optString("category").length() == 0) {
            return null;
        }
        CategoryItem item = new CategoryItem(json.optInt("type"), json.optString("category"),
                json.optString("name"), json.optString("icon_url"), json.optString("description"),
                json.optString("web_url"));
        // A missing "category_id" falls back to the category key, as in the constructor.
        item.categoryId = json.optString("category_id", item.category);
        item.concernId = json.optLong("concern_id");
        item.flags = json.optInt("flags");
        JSONArray children = json.optJSONArray("children");
        if (children != null) {
            java.util.List<CategoryItem> list = new java.util.ArrayList<CategoryItem>();
            for (int i = 0; i < children.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, and fromJson then
                // returns null, so bad children are dropped: [{"category":"a"}, 5, {}] yields one
                // sub-category.
                CategoryItem child = fromJson(children.optJSONObject(i));
                if (child != null) {
                    list.add(child);
                }
            }
            // Without a "children" key subCategories stays null; with children that are all
            // invalid it becomes an empty array.
            item.subCategories = list.toArray(new CategoryItem[0]);
        }
        return item;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", articleType);
            json.put("category", category);
            json.put("name", name);
            json.put("icon_url", iconUrl);
            json.put("description", description);
            json.put("web_url", webUrl);
            json.put("category_id", categoryId);
            json.put("concern_id", concernId);
            json.put("flags", flags);
            // A null subCategories writes no "children" key, so reading the JSON back leaves it
            // null again.
            if (subCategories != null) {
                JSONArray children = new JSONArray();
                for (CategoryItem child : subCategories) {
                    children.put(child.toJson());
                }
                json.put("children", children);
            }
        } catch (org.json.JSONException ignored) {
            // keys are constant
        }
        return json;
    }
}
