package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.http.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A request about to be sent (Request); interceptors may change its URL, headers and config.
 */
public class t {

    private final String method;

    private String url;

    private final List<Object> headers = new ArrayList<>();

    private final byte[] body;

    private final String contentType;

    private c_2 config;

    public t(String method, String url, List<?> headers, byte[] body, String contentType) {
        this.method = method;
        this.url = url;
        if (headers != null) {
            this.headers.addAll(headers);
        }
        this.body = body;
        this.contentType = contentType;
    }

    public String getMethod() {
        return method;
    }

    /** The URL. */
    public String c() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The request headers (HttpHeader objects); may be changed. */
    public List<Object> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    /** The timeouts of this request, or null for the defaults. */
    public c_2 a() {
        return config;
    }

    /** Sets the timeouts of this request. */
    public void b(c_2 config) {
        this.config = config;
    }
}
