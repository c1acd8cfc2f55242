/*
 * Builds Article objects from JSON for callers that pass a target class and a JSON object to the
 * shared JsonCreator instance. Only Article is supported; any other class or a null argument
 * yields null.
 */
package com.ss.android.article.base.feature.app;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.json.JsonCreator;

import org.json.JSONObject;

public class ArticleJsonCreator implements JsonCreator {

    private static JsonCreator instance = new ArticleJsonCreator();

    public static JsonCreator getInstance() {
        return instance;
    }

    private ArticleJsonCreator() {
    }

    @Override
    public Object createObject(Class<?> cls, JSONObject json) {
        if (cls != null && json != null) {
            if (cls == Article.class) {
                long groupId = json.optLong("group_id");
                long itemId = json.optLong("item_id");
                int aggrType = json.optInt("aggr_type");
                // A missing or non-positive group_id gives null. Missing item_id and aggr_type
                // default to 0, because optLong and optInt return 0 when a key is absent.
                if (groupId > 0) {
                    Article article = new Article(groupId, itemId, aggrType);
                    return article;
                }
            }
        }
        return null;
    }
}
