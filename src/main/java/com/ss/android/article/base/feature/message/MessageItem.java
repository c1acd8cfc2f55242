package com.ss.android.article.base.feature.message;

import com.ss.android.common.ui.view.recyclerview.AdapterHost;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the message lists: a comment, follow, praise or share (drawn by
 * MessageCommentAdapter, cell type 1) or a system notice (SystemMessageAdapter, cell type 2).
 * Types: 1 comment, 2 follow, 3 digg, 5/9 comment praised, 6 share, 8 reply, 10 video notice,
 * 11 danmaku praised.
 */
public class MessageItem implements AdapterHost.Entry {

    /** The video a message is about. */
    public static class Group {
        public long groupId;
        public long itemId;
        public int listType;
        public String name;
        public String avatarUrl;

        static Group parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            Group group = new Group();
            group.groupId = json.optLong("group_id");
            group.itemId = json.optLong("item_id");
            group.listType = json.optInt("list_type");
            group.name = json.optString("title", null);
            group.avatarUrl = json.optString("thumb_url", null);
            return group;
        }
    }

    /** A user who acted (commented, followed, praised...). */
    public static class User {
        public long userId;
        public String name;
        public String avatarUrl;

        static User parse(JSONObject json) {
            User user = new User();
            user.userId = json.optLong("user_id");
            user.name = json.optString("name", "");
            user.avatarUrl = json.optString("avatar_url", null);
            return user;
        }
    }

    public long id;
    public int type;
    /** 1 for the comment list, 2 for system notices: the key of the ItemAdapter that draws it. */
    public int cellType = 1;
    public Group group;
    public final List<User> users = new ArrayList<>();
    /** Number of users who acted; may be larger than users.size(). */
    public int count;
    public String content;
    /** Seconds. */
    public long createTime;
    /** Unread when it was loaded: drawn with the new-message background. */
    public boolean shown;
    /** Clicked in this session. */
    public boolean transientFlag;
    /** Bit 1: the show event was logged. */
    public int flags;
    public long dongtaiId;
    public long dongtaiCommentId;

    @Override
    public Object getCellData() {
        return cellType;
    }

    /**
     * Reads one message as the message list endpoint sends it.
     */
    public static MessageItem parse(JSONObject json, int cellType) {
        MessageItem item = new MessageItem();
        item.cellType = cellType;
        item.id = json.optLong("id");
        item.type = json.optInt("type");
        item.content = json.optString("content", "");
        item.createTime = json.optLong("create_time");
        item.shown = json.optBoolean("is_new", false);
        item.dongtaiId = json.optLong("dongtai_id");
        item.dongtaiCommentId = json.optLong("comment_id");
        item.group = Group.parse(json.optJSONObject("group"));
        JSONArray users = json.optJSONArray("users");
        if (users != null) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                if (user != null) {
                    item.users.add(User.parse(user));
                }
            }
        }
        item.count = json.optInt("count", item.users.size());
        return item;
    }
}
