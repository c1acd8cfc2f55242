/*
 * Holds one update's state and moves it between JSON and memory. parseFromJson builds an item from
 * a server answer, and fillFromJson lays fields over it; most fields keep their current value when
 * a key is absent. fromComment builds an item from a comment instead. mergeFrom folds a copy with
 * the same id into this shared instance, and toJson writes part of the state back out for storage.
 * addDigger and addComment change the lists and counts in place, putting the newest entry first.
 */
package com.ss.android.article.base.feature.update.model;

import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One update (a user's post, a comment made into a post, or a forward): its author, text,
 * images, counts, the comments under it, the users who dugg it, and the article or update it
 * forwards. Shared instances live in UpdateItemMgr's cache, keyed by {@link #getKey()}.
 */
public class UpdateItem {

    /** Users who dugg the update. */
    public static class DiggInfo {
        public List<CommentUser> users = new ArrayList<>();
    }

    /** What a share of the update shows. */
    public static class ShareInfo {
        public String title;
        public String imageUrl;
        public String url;
    }

    /**
     * Final, and it is the basis of getKey; mergeFrom ignores any copy whose id differs.
     */
    public final long id;
    public boolean deleted;
    /** When the item was fetched (ms). */
    public long fetchTime;
    /** Server modify time, sent back to get only newer data. */
    public long modifyTime;
    public long createTime;
    public CommentUser user;
    public String content;
    public String device;
    public int diggCount;
    public int commentCount;
    public int replyCount;
    public boolean userDigg;
    public final List<CommentInfo> comments = new ArrayList<>();
    public final DiggInfo diggInfo = new DiggInfo();
    public ForwardGroupInfo group;
    public ForwardGroupInfo forwardGroup;
    public TopicInfo topic;
    public List<ImageInfo> imageInfos = new ArrayList<>();
    public List<ImageInfo> largeImages = new ArrayList<>();
    /** The update this one forwards. */
    public UpdateItem origin;
    /** Another cached item that came in the same answer (e.g. the forwarded one). */
    public UpdateItem relatedItem;
    public ShareInfo shareInfo;

    public UpdateItem(long id) {
        this.id = id;
    }

    public String getKey() {
        return String.valueOf(id);
    }

    /** Only the id is known: the item still has to be fetched. */
    public boolean isIdOnly() {
        // All three must be unset. fillFromJson never sets fetchTime, so a parsed item counts as
        // fetched only through its user or content.
        return fetchTime <= 0 && user == null && content == null;
    }

    /** Adds a digger in front of the list (once) and counts the digg. */
    public void addDigger(CommentUser digger) {
        if (digger == null) {
            return;
        }
        // Duplicates are found by user id with a linear scan. A repeat digg by the same user
        // changes nothing, not even diggCount or userDigg.
        for (CommentUser user : diggInfo.users) {
            if (user.mUserId == digger.mUserId) {
                return;
            }
        }
        // The digger goes to the front and the count rises by one: with users [A, B] and diggCount
        // 4, adding C gives [C, A, B] and 5.
        diggInfo.users.add(0, digger);
        diggCount++;
        userDigg = true;
    }

    public void addComment(CommentInfo comment) {
        if (comment != null) {
            // There is no duplicate check here, unlike addDigger, so adding the same comment twice
            // lists it twice and raises commentCount by 2.
            comments.add(0, comment);
            commentCount++;
        }
    }

    /** Reads an update answer item; null without an id. */
    public static UpdateItem parseFromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        // "id" wins over "update_id". For example, {"update_id":7} gives id 7, and if neither key
        // is present the id is 0 and the item is rejected.
        long id = json.optLong("id", json.optLong("update_id", 0L));
        if (id <= 0) {
            return null;
        }
        UpdateItem item = new UpdateItem(id);
        item.fillFromJson(json);
        return item;
    }

    /** Makes an update out of an article comment, so it can be shown and shared as one. */
    public static UpdateItem fromComment(CommentItem comment) {
        if (comment == null || comment.mId <= 0) {
            return null;
        }
        UpdateItem item = new UpdateItem(comment.mId);
        item.content = comment.mContent;
        item.diggCount = comment.mDiggCount;
        item.userDigg = comment.mUserDigg;
        item.commentCount = comment.mCommentCount;
        item.createTime = comment.mPushlishTime;
        if (comment.mUserId > 0) {
            CommentUser user = new CommentUser(comment.mUserId);
            user.name = comment.mUserName;
            user.userName = comment.mUserName;
            user.avatarUrl = comment.mAvatar;
            item.user = user;
        }
        item.shareInfo = new ShareInfo();
        item.fetchTime = System.currentTimeMillis();
        return item;
    }

    public void fillFromJson(JSONObject json) throws JSONException {
        // The boolean "delete" decides when present, otherwise "is_deleted" > 0. Unlike the fields
        // below, deleted is always overwritten, so an answer without either key clears it.
        deleted = json.optBoolean("delete", json.optInt("is_deleted", 0) > 0);
        // Each opt call falls back to the current value, so a partial answer refreshes only the
        // keys it carries.
        modifyTime = json.optLong("modify_time", modifyTime);
        createTime = json.optLong("create_time", createTime);
        content = json.optString("content", content);
        device = json.optString("device_type", device);
        diggCount = json.optInt("digg_count", diggCount);
        commentCount = json.optInt("comment_count", commentCount);
        replyCount = json.optInt("reply_count", replyCount);
        // userDigg goes through an int. A current true becomes fallback 1, and a server
        // "user_digg":0 clears it.
        userDigg = json.optInt("user_digg", userDigg ? 1 : 0) > 0;
        CommentUser parsedUser = CommentUser.parse(json.optJSONObject("user"), false);
        if (parsedUser != null) {
            user = parsedUser;
        }
        // group and topic are reassigned on every call with whatever parse returns, unlike user,
        // which is only replaced by a parsed value. forwardGroup shares the same object as group.
        group = ForwardGroupInfo.parse(json.optJSONObject("group"));
        forwardGroup = group;
        topic = TopicInfo.parse(json.optJSONObject("topic"));
        // The comment and digg lists are replaced only when their array is present; an empty array
        // empties them. Entries that don't parse are skipped, and the counts are not recomputed
        // from the lists.
        JSONArray commentArray = json.optJSONArray("comments");
        if (commentArray != null) {
            comments.clear();
            for (int i = 0; i < commentArray.length(); i++) {
                CommentInfo info = CommentInfo.parse(commentArray.optJSONObject(i));
                if (info != null) {
                    comments.add(info);
                }
            }
        }
        JSONArray diggArray = json.optJSONArray("digg_list");
        if (diggArray != null) {
            diggInfo.users.clear();
            for (int i = 0; i < diggArray.length(); i++) {
                CommentUser digger = CommentUser.parse(diggArray.optJSONObject(i), false);
                if (digger != null) {
                    diggInfo.users.add(digger);
                }
            }
        }
        JSONArray thumbs = json.optJSONArray("thumb_image_list");
        if (thumbs != null) {
            // These assign new list objects rather than filling the old ones. Thumbs are parsed
            // with false and large images with true.
            imageInfos = ImageInfo.parseImageList(thumbs, false);
        }
        JSONArray large = json.optJSONArray("large_image_list");
        if (large != null) {
            largeImages = ImageInfo.parseImageList(large, true);
        }
        JSONObject originJson = json.optJSONObject("origin_item");
        if (originJson != null) {
            // The origin is parsed recursively, so an origin without an id sets origin to null.
            // relatedItem points to the same object.
            origin = parseFromJson(originJson);
            relatedItem = origin;
        }
        JSONObject share = json.optJSONObject("share");
        if (share != null) {
            shareInfo = new ShareInfo();
            shareInfo.title = share.optString("title", "");
            shareInfo.imageUrl = share.optString("image_url", "");
            shareInfo.url = share.optString("share_url", "");
        }
    }

    /** Takes the newer state of another copy of the same item. */
    public void mergeFrom(UpdateItem other) {
        if (other == null || other == this || other.id != id) {
            return;
        }
        // An older copy is dropped unless it marks a deletion, so a delete always gets through.
        // With fetchTime 2000 here, a copy fetched at 1500 changes nothing, unless it is deleted.
        if (other.fetchTime < fetchTime && !other.deleted) {
            return;
        }
        // Scalars and counts are copied as they are; object fields below are kept when the other
        // copy's value is null.
        deleted = other.deleted;
        fetchTime = other.fetchTime;
        modifyTime = other.modifyTime;
        createTime = other.createTime;
        if (other.user != null) {
            user = other.user;
        }
        if (other.content != null) {
            content = other.content;
        }
        device = other.device;
        diggCount = other.diggCount;
        commentCount = other.commentCount;
        replyCount = other.replyCount;
        userDigg = other.userDigg;
        // Empty lists in the other copy keep ours. comments is final, so it is refilled in place,
        // while the digg list is replaced by a copy.
        if (!other.comments.isEmpty()) {
            comments.clear();
            comments.addAll(other.comments);
        }
        if (!other.diggInfo.users.isEmpty()) {
            diggInfo.users = new ArrayList<>(other.diggInfo.users);
        }
        group = other.group != null ? other.group : group;
        forwardGroup = other.forwardGroup != null ? other.forwardGroup : forwardGroup;
        topic = other.topic != null ? other.topic : topic;
        // The image lists are taken even when empty, so merging a copy built by fromComment
        // empties them. relatedItem is not merged.
        imageInfos = other.imageInfos;
        largeImages = other.largeImages;
        origin = other.origin != null ? other.origin : origin;
        shareInfo = other.shareInfo != null ? other.shareInfo : shareInfo;
    }

    /** The state kept in the database. */
    public JSONObject toJson() {
        // Writes "id", which parseFromJson reads back. fetchTime, group, topic, images, origin and
        // share are not written, so an item restored from this JSON lacks them.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("delete", deleted);
            json.put("modify_time", modifyTime);
            json.put("create_time", createTime);
            // A null content or device puts no key, so a later fillFromJson keeps whatever value
            // the item already has.
            json.put("content", content);
            json.put("device_type", device);
            json.put("digg_count", diggCount);
            json.put("comment_count", commentCount);
            json.put("reply_count", replyCount);
            json.put("user_digg", userDigg ? 1 : 0);
            if (user != null) {
                json.put("user", user.toJson());
            }
            JSONArray commentArray = new JSONArray();
            for (CommentInfo info : comments) {
                commentArray.put(info.toJson());
            }
            json.put("comments", commentArray);
            JSONArray diggArray = new JSONArray();
            for (CommentUser digger : diggInfo.users) {
                diggArray.put(digger.toJson());
            }
            json.put("digg_list", diggArray);
        } catch (JSONException ignored) {
            // Only plain values are put.
        }
        return json;
    }
}
