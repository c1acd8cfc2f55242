/*
 * Models a hashtag attached to content, with an id, name, type and item count that map to JSON
 * keys and can be built by fromJson or written by toJson. Validity (positive id, non-empty name,
 * positive type) gates parsing, event logging and display: fromJson drops invalid tags,
 * addHashTagInfo adds fields only for valid ones, and canShow and canShowForDetail narrow this
 * further by type.
 */
package com.ss.android.article.base.feature.model;

import android.net.Uri;
import android.text.TextUtils;

import com.alvabex.storage.database.DBData;
import com.ss.android.common.util.json.JsonField;
import com.ss.android.common.util.json.JsonUtils;
import com.ss.android.newmedia.browser.UrlConverter;

import org.json.JSONException;
import org.json.JSONObject;

@DBData
public class HashTag {
    public static final int HAS_SEND_SHOW = 1;
    public static final int TYPE_ALBUM = 3;
    public static final int TYPE_HASHTAG = 1;
    public static final int TYPE_KID_ALBUM = 4;
    public static final int TYPE_VIDEO_SUBJECT = 2;
    @JsonField(key = "id")
    public long id;
    @JsonField(key = "item_count")
    public int itemCount;
    @JsonField(key = "name")
    public String name;
    @JsonField(key = "tag_type")
    public int tagType;

    public int sendEvent = 0;

    /**
     * A null article is skipped; otherwise this delegates with the article's hashTag, which may
     * itself be null and is checked there.
     */
    public static void addHashTagInfo(Article article, JSONObject param) {
        if (article != null) {
            addHashTagInfo(article.hashTag, param);
        }
    }

    public static void addHashTagInfo(HashTag hashTag, JSONObject param) {
        // Any failure from put is swallowed, so the caller gets param unchanged or partly filled
        // instead of an exception.
        try {
            if (param != null && hashTag != null && hashTag.isValid()) {
                param.put("hashtag", hashTag.name);
                param.put("hashtag_type", hashTag.getTypeName());
            }
        } catch (Throwable ignored) {
        }
    }

    public boolean isValid() {
        return this.id > 0 && !TextUtils.isEmpty(this.name) && this.tagType > 0;
    }

    public boolean canShow() {
        // Also excludes plain hashtags (type 1): a valid type 2 tag passes both checks, while a
        // valid type 1 tag passes only canShowForDetail.
        return canShowForDetail() && this.tagType != 1;
    }

    public boolean canShowForDetail() {
        // Albums (type 3) fail this check, and therefore fail canShow too.
        return isValid() && this.tagType != 3;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = null;
        // On JSONException the partly built object is discarded and null is returned.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", this.id);
            jsonObject.put("name", this.name);
            jsonObject.put("tag_type", this.tagType);
            jsonObject.put("item_count", this.itemCount);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    public static HashTag fromJson(String json) {
        return fromJson(JsonUtils.parse(json));
    }

    /**
     * Missing keys become 0 or an empty string through the opt calls, so a tag lacking id, name or
     * tag_type fails isValid and null is returned instead of a partial object.
     */
    public static HashTag fromJson(JSONObject jsonObject) {
        if (JsonUtils.isEmpty(jsonObject)) {
            return null;
        }
        HashTag hashTag = new HashTag();
        hashTag.id = jsonObject.optLong("id");
        hashTag.name = jsonObject.optString("name");
        hashTag.tagType = jsonObject.optInt("tag_type");
        hashTag.itemCount = jsonObject.optInt("item_count");
        if (hashTag.isValid()) {
            return hashTag;
        }
        return null;
    }

    /**
     * Copies only the four JSON-mapped fields; sendEvent is not copied and stays 0 on the copy.
     */
    public HashTag copy() {
        HashTag hashTag = new HashTag();
        hashTag.id = this.id;
        hashTag.name = this.name;
        hashTag.tagType = this.tagType;
        hashTag.itemCount = this.itemCount;
        return hashTag;
    }

    public String getDisplayName() {
        String displayName = this.name;
        // Names longer than 10 characters are cut: a 12-character name keeps its first 10
        // characters plus an ellipsis, and a type 1 tag is then wrapped as #name#.
        if (!(TextUtils.isEmpty(this.name) || this.name.length() <= 10)) {
            displayName = this.name.substring(0, 10) + "…";
        }
        if (this.tagType == 1) {
            return "#" + displayName + "#";
        }
        return displayName;
    }

    public String getTypeName() {
        String name = "";
        // Type 4 (TYPE_KID_ALBUM) and any unknown type give an empty string, which addHashTagInfo
        // still writes as hashtag_type.
        switch (this.tagType) {
            case 1:
                return "hashtag";
            case 2:
                return "subject";
            case 3:
                return "album";
            default:
                return name;
        }
    }

    public String getOpenScheme() {
        // The name is URI-encoded, while id and type are appended as plain numbers after the app
        // scheme.
        return UrlConverter.getAppScheme() + "://hashtag?name=" + Uri.encode(this.name) + "&hashtag_id=" + this.id + "&hashtag_type=" + this.tagType;
    }
}
