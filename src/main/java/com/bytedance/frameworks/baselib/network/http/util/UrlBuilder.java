package com.bytedance.frameworks.baselib.network.http.util;

/**
 * The URL builder under the name the search code uses; it is a {@link ParamBuilder}.
 */
public class UrlBuilder extends ParamBuilder {

    public UrlBuilder(String url) {
        super(url);
    }
}
