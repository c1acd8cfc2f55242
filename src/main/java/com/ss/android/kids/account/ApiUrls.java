/*
 * Builds absolute endpoint URLs once, when the class loads, by prefixing each path with the API
 * host from NetConfig. UploadTask picks one of these by request type.
 */
package com.ss.android.kids.account;

import com.ss.android.config.NetConfig;

public final class ApiUrls {

    public static final String
            USER_INFO_URL = buildUrl("/video_api/user_info/v1/");

    // Photo uploading endpoints
    public static final String
            UPLOAD_PHOTO_URL = buildUrl("/2/user/upload_photo/"),
            UPLOAD_PHOTO_URL_SECONDARY = buildUrl("/2/user/upload_photo/");

    private static String buildUrl(String endPoint) {
        return NetConfig.getApiHost() + endPoint;
    }

}
