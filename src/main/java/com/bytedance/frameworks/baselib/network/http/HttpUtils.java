package com.bytedance.frameworks.baselib.network.http;

/**
 * HTTP facts shared by the network layer.
 */
public class HttpUtils {

    private static volatile String sUserAgent;

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    /** The User-Agent sent with requests: the one set, else the system http.agent. */
    public static String getUserAgent() {
        String userAgent = sUserAgent;
        if (userAgent == null) {
            userAgent = System.getProperty("http.agent", "Dalvik");
        }
        return userAgent;
    }
}
