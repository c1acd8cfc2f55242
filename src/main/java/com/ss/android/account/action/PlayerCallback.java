package com.ss.android.account.action;

import org.json.JSONObject;

/**
 * Results of the account requests: the signed-in user (UserInfo) and a plain outcome (Result).
 */
public class PlayerCallback {
    private PlayerCallback() {
    }

    /**
     * The user an account request signed in or bound, as the server described them.
     */
    public static class UserInfo {
        public long userId;
        public String sessionKey;
        public String screenName;
        public String avatarUrl;
        public String description;
        public int gender;
        public String mobile;
        public long mediaId;
        public boolean isNewUser;
        public JSONObject json;

        public static UserInfo fromJson(JSONObject data) {
            if (data == null) {
                return null;
            }
            UserInfo info = new UserInfo();
            info.json = data;
            info.userId = data.optLong("user_id");
            info.sessionKey = data.optString("session_key", null);
            info.screenName = data.optString("screen_name", null);
            info.avatarUrl = data.optString("avatar_url", null);
            info.description = data.optString("description", null);
            info.gender = data.optInt("gender");
            info.mobile = data.optString("mobile", null);
            info.mediaId = data.optLong("media_id");
            info.isNewUser = data.optBoolean("is_new_user", data.optInt("new_user") == 1);
            return info;
        }
    }

    /**
     * Outcome of a request that returns no data of its own: the server's code and message.
     */
    public static class Result {
        public int errorCode;
        public String message;

        public Result(int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }
    }
}
