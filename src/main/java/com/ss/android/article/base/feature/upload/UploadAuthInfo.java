package com.ss.android.article.base.feature.upload;

import org.json.JSONObject;

/**
 * The user's video upload permission as the server reports it ({"permission":{"enabled":...}}).
 */
public class UploadAuthInfo {

    /** Null when the server sent no permission object. */
    public Permission permission;

    public static UploadAuthInfo fromJson(JSONObject data) {
        UploadAuthInfo info = new UploadAuthInfo();
        JSONObject permission = data != null ? data.optJSONObject("permission") : null;
        if (permission != null) {
            info.permission = new Permission();
            info.permission.enabled = permission.optBoolean("enabled", false);
        }
        return info;
    }

    /**
     * Whether the user may upload videos.
     */
    public static class Permission {
        public boolean enabled;
    }
}
