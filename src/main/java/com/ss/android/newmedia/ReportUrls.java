package com.ss.android.newmedia;

import com.ss.android.config.NetConfig;

/**
 * Report endpoints on the app's API host: reporting an item (JSON body, gzip), reporting a video
 * item, and reporting a user, comment or post (form POST).
 */
public final class ReportUrls {
    public static final String REPORT_URL = buildUrl("/feedback/1/report/");
    public static final String VIDEO_REPORT_URL = buildUrl("/video_api/report/");
    public static final String USER_REPORT_URL = buildUrl("/2/user/report/");

    private ReportUrls() {
    }

    /** Prefixes the shared host, so endPoint must begin with a slash. */
    private static String buildUrl(String endPoint) {
        return NetConfig.getApiHost() + endPoint;
    }
}
