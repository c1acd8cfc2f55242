package com.ss.android.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network-layer parameters handed to TTNetInit. The API host comes from the "ss.api.host" system
 * property, the article content host from "ss.content.host" (both set by the start and the tests
 * to the local replacement server); timeouts are in ms.
 */
public class NetConfig {
    public static final String KEY_API_HOST = "api_host";
    public static final String KEY_CONNECT_TIMEOUT = "connect_timeout";
    public static final String KEY_READ_TIMEOUT = "read_timeout";

    public static final String DEFAULT_API_HOST = "http://api.example";

    public static String getApiHost() {
        String host = System.getProperty("ss.api.host");
        return host == null || host.length() == 0 ? DEFAULT_API_HOST : host;
    }

    /**
     * The article content hosts (host[:port], asked over https) for ArticleQueryTask.setHosts;
     * null when unset, so it keeps its default host.
     */
    public static List<String> getContentHosts() {
        String host = System.getProperty("ss.content.host");
        return host == null || host.length() == 0 ? null : Collections.singletonList(host);
    }

    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_API_HOST, getApiHost());
        params.put(KEY_CONNECT_TIMEOUT, "15000");
        params.put(KEY_READ_TIMEOUT, "15000");
        return params;
    }
}
